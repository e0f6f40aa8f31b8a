/*
 * Plain holder for one recording as shown in the list and in the details dialog. Duration and size
 * are kept as strings of milliseconds and bytes. The details dialog parses them with
 * Long.parseLong before formatting them, and the setters let them be filled in after construction.
 */
package app.ui;

public class RecordingItem {
    public String name;
    public String date;
    public String durationMillis;
    public String sizeBytes;
    public String path;
    public long timestamp;
    public String mimeType;

    public RecordingItem(String name, String date, String durationMillis, String sizeBytes, String path, long timestamp, String mimeType) {
        this.name = name;
        this.date = date;
        this.durationMillis = durationMillis;
        this.sizeBytes = sizeBytes;
        this.path = path;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSizeBytes(String sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setDurationMillis(String durationMillis) {
        this.durationMillis = durationMillis;
    }
}
