// Part of the host that Robolectric does not play (tests and the start only): it keeps the intents
// the app binds services with, so that Host can deliver them to the service as the system would.
package host;

import android.content.Intent;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class BindRecorder extends ShadowContextImpl {
    public static final List<Intent> BINDS = new ArrayList<>();

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        BINDS.add(intent);
        return super.bindService(intent, connection, flags);
    }
}
