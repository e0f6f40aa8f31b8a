// The host that Robolectric does not play by itself (tests and the start only): it registers the
// media stand-ins, grants the permissions a user allows, starts the service that the app asked
// the system for and lists it as running for ActivityManager.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.UserMessagingPlatform;
import com.selreto.quickvoicerecorder.AppOpenManager;
import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;

import app.consent.api.ConsentInfoHolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class Host {
    static Path storage;
    static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS};

    /** Opens an activity as the system would for this intent (null: the launcher's). */
    public static <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    /**
     * Destroys what earlier tests left open: AppCompat keeps every live activity for night-mode
     * switches, and would recreate those of a finished test.
     */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                if (!OPENED.get(i).get().isDestroyed()) {
                    OPENED.get(i).destroy();
                }
            } catch (RuntimeException ignored) {
                // the activity's test is over; only its destruction matters
            }
        }
        OPENED.clear();
    }

    public static MediaStoreStub install(boolean grant) {
        closeAll();
        reset();
        // The device has a microphone.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // One external storage, emptied for each test: the public folders lie under the root that
        // FileProvider resolves, and FileProvider keeps that root for the whole process.
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("storage");
            } else {
                try (Stream<Path> files = Files.walk(storage)) {
                    files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(storage)).forEach(path -> path.toFile().delete());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        if (grant) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        MediaFiles.installPlayer();
        MediaFiles.unreleased = 0;
        return MediaStoreStub.install();
    }

    /** Robolectric keeps the app's own static fields between tests: puts them back as a new process has them. */
    static void reset() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        MyAppService.recordingState = "stop";
        MyAppService.isServiceRunning = false;
        MyAppService.isRecording = false;
        MyAppService.isSaving = false;
        MyAppService.seconds = -1;
        MyAppService.minutes = 0;
        MyAppService.hours = 0;
        MyAppService.elapsedMillis = 0;
        MyAppService.callback = null;
        MainActivity.recordings.clear();
        MainActivity.selectionMode = false;
        MainActivity.allSelected = false;
        MainActivity.selectedIndexes.clear();
        MainActivity.selectedPaths.clear();
        AppOpenManager.isShowingAd = false;
        BindRecorder.BINDS.clear();
        MobileAds.fillForTests = false;
        MobileAds.initializations = 0;
        InterstitialAd.shown = 0;
        AppOpenAd.shown = 0;
        UserMessagingPlatform.getConsentInformation(app()).status = ConsentInfoHolder.ConsentStatus.UNKNOWN;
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

    /**
     * Does the system's part for a running service: delivers the intents the app started or bound
     * it with, and destroys it when the app stopped it.
     */
    public static void deliver(ServiceController<MyAppService> service) {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (!bound(intent)) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        for (Intent intent : new ArrayList<>(BindRecorder.BINDS)) {
            service.get().onBind(intent);
        }
        BindRecorder.BINDS.clear();
        if (shadowOf(app()).getNextStoppedService() != null) {
            service.destroy();
            running(false);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Robolectric lists bound intents among the started ones too; the system would not start them. */
    static boolean bound(Intent intent) {
        for (Intent bind : BindRecorder.BINDS) {
            if (bind.filterEquals(intent)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a button of the service's notification, as the notification shade would. */
    public static void tapNotification(int viewId) {
        notification().findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The service's notification as the shade shows it. */
    public static View notification() {
        return MyAppService.notificationView.apply(app(), new FrameLayout(app()));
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
