// The host that Robolectric does not play by itself (tests and the start only): it registers the
// media stand-ins, grants the permissions a user allows, starts the service that the app asked
// the system for and lists it as running for ActivityManager.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.selreto.quickvoicerecorder.MyAppService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class Host {
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS};

    public static MediaStoreStub install(boolean grant) {
        if (grant) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        MediaFiles.installPlayer();
        return MediaStoreStub.install();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and starts the service that the app asked for, as the system would. */
    public static ServiceController<MyAppService> startRequestedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        ServiceController<MyAppService> service = Robolectric.buildService(MyAppService.class, intent).create();
        service.startCommand(0, 1);
        running(true);
        return service;
    }

    /** Lists MyAppService among the running services, or lists none. */
    public static void running(boolean on) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (on) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), MyAppService.class);
            services.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }
}
