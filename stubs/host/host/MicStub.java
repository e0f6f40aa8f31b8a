// Stand-in for the microphone and codec, which Robolectric lacks (tests and the start only): the
// recorder writes a file at its output path that holds one byte for every 10 ms recorded while not
// paused, on Robolectric's clock, after a 6-byte header; MediaFiles reads the duration back. Like a
// real recorder it opens the file in prepare (an IOException where it can't), keeps it open, so a
// file moved while recording still receives the data, and throws from stop when nothing was recorded.
package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class MicStub extends ShadowMediaRecorder {
    private String path;
    private RandomAccessFile file;
    private long recordedMillis;
    private long runningSince = -1;

    @Override
    @Implementation
    protected void setOutputFile(String path) {
        super.setOutputFile(path);
        this.path = path;
    }

    @Override
    @Implementation
    protected void prepare() {
        try {
            file = new RandomAccessFile(path, "rw");
        } catch (IOException e) {
            MicStub.<RuntimeException>rethrow(e);
        }
        super.prepare();
    }

    /** Lets prepare throw the checked IOException that the real method declares. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow(Throwable e) throws E {
        throw (E) e;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        runningSince = SystemClock.uptimeMillis();
        write();
    }

    @Implementation
    protected void pause() {
        write();
        runningSince = -1;
    }

    @Implementation
    protected void resume() {
        runningSince = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        write();
        runningSince = -1;
        try {
            file.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.stop();
        if (recordedMillis == 0) {
            throw new RuntimeException("stop failed: no audio was recorded");
        }
    }

    private void write() {
        if (runningSince >= 0) {
            long now = SystemClock.uptimeMillis();
            recordedMillis += now - runningSince;
            runningSince = now;
        }
        try {
            if (file == null) {
                file = new RandomAccessFile(path, "rw");
            }
            file.setLength(0);
            file.write(MediaFiles.HEADER);
            file.write(new byte[(int) (recordedMillis / MediaFiles.MILLIS_PER_BYTE)]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
