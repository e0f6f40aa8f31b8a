// Stand-in for the codec, which Robolectric lacks (tests and the start only): MediaMetadataRetriever
// and MediaPlayer learn a recording's duration from the file that MicStub wrote.
package host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class MediaFiles extends ShadowMediaMetadataRetriever {
    static final byte[] HEADER = "#!AMR\n".getBytes();
    static final int MILLIS_PER_BYTE = 10;
    /** Retrievers given a file and not released yet, each of which a device keeps open. */
    public static int unreleased;
    private String path;

    public static long durationOf(String path) {
        long length = new File(path).length();
        return length < HEADER.length ? 0 : (length - HEADER.length) * MILLIS_PER_BYTE;
    }

    /** Writes a recording of the given length, as MicStub would have. */
    public static File write(File file, long millis) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(HEADER);
            out.write(new byte[(int) (millis / MILLIS_PER_BYTE)]);
        }
        return file;
    }

    /** Lets every MediaPlayer data source report its file's duration. */
    public static void installPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) durationOf(pathOf(source)), 0));
    }

    static String pathOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
        unreleased++;
    }

    @Implementation
    protected void release() {
        if (path != null) {
            unreleased--;
            path = null;
        }
    }

    @Override
    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        unreleased++;
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null || !new File(path).exists()) {
            return null;
        }
        return String.valueOf(durationOf(path));
    }
}
