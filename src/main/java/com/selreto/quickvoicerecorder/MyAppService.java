/*
 * Records microphone audio as a foreground service. onCreate seeds any missing audio settings,
 * builds a notification with pause/resume and save buttons, picks a new file name, and starts a
 * MediaRecorder with the stored channels, rate, bitrate and format. The recording state lives in
 * static fields, so MainActivity and the notification handlers share one recorder, one counter and
 * one notification. Button taps arrive through onStartCommand as ACTION_PAUSE or ACTION_RESUME; it
 * updates MainActivity and flips the button through showPausedNotification or
 * showResumedNotification. onDestroy stops and releases the recorder, and formatElapsedTime turns
 * the shared counter into the text shown.
 */
package com.selreto.quickvoicerecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import app.ui.binding.MainLayoutBinding;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class MyAppService extends Service {
    /**
     * Holds one of "stop", "pause" or "resume" in this file: the two show methods set the last
     * two, and a failed start sets "stop".
     */
    public static String recordingState = "stop";
    public static boolean isRecording;
    /**
     * The one recorder for the process; it is null before onCreate, after onDestroy and after a
     * failed start, and onStartCommand checks for that.
     */
    public static MediaRecorder recorder;
    /**
     * Starts at -1, the same value the failed-start path in onCreate puts back.
     */
    public static int seconds = -1;
    public static int minutes;
    public static int hours;
    public static long elapsedMillis;
    /**
     * The notification's custom view, kept so the show methods can change its button and text;
     * rebuilding through notificationBuilder picks up the changes because the builder holds this
     * same view.
     */
    public static RemoteViews notificationView;
    public static NotificationManagerCompat notificationManagerCompat;
    public static NotificationCompat.Builder notificationBuilder;
    public static NotificationManager systemNotificationManager;
    public static String recordingPath;
    /**
     * Kept apart from recordingPath because onDestroy clears recordingPath after a clean stop, and
     * this field still holds the finished file's path.
     */
    public static String lastRecordingPath;
    public static String recordingName;
    public SharedPreferences preferences;
    /**
     * Label-to-value tables filled in onCreate, e.g. "44.1 kHz" to 44100 and "AAC" to "AAC_ADTS".
     */
    public HashMap<String, Integer> channelMap = new HashMap<>();
    public HashMap<String, Integer> samplingRateMap = new HashMap<>();
    public HashMap<String, Integer> bitrateMap = new HashMap<>();
    public HashMap<String, String> formatMap = new HashMap<>();
    /**
     * Read from preferences in onCreate and passed to the recorder; by then bitRate is in bits per
     * second.
     */
    public int channelCount, samplingRate, bitRate, outputFormat, audioEncoder;
    public static CountDownTimer timer;
    /**
     * A ServiceConnection whose connect and disconnect callbacks do nothing.
     */
    public static ServiceConnection idleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Read when a start fails: onCreate resets the counter and the screen only when this is true.
     */
    public static boolean isServiceRunning = false;
    /**
     * Holds "AAC" or "AMR" while onCreate reads the format, then the lowercase suffix used in the
     * file name.
     */
    public static String fileExtension;
    public static boolean isSaving;
    /**
     * The elapsed time as the counter shows it, e.g. "00:01:05"; RecordingTimer sets it each tick.
     */
    public static String bitrateLabel;

    /**
     * Runs once per service instance, before any onStartCommand, and always opens a fresh file, so
     * a sticky restart after the process is killed also begins a new recording.
     */
    @Override
    public void onCreate() {
        Log.d("asdasdwqe12", "onCreate");
        super.onCreate();
        MainLayoutBinding binding = MainActivity.binding;

        channelMap.clear();
        samplingRateMap.clear();
        bitrateMap.clear();
        formatMap.clear();

        channelMap.put("MONO", 1);
        channelMap.put("STEREO", 2);

        samplingRateMap.put("8 kHz", 8000);
        samplingRateMap.put("16 kHz", 16000);
        samplingRateMap.put("32 kHz", 32000);
        samplingRateMap.put("44.1 kHz", 44100);
        samplingRateMap.put("48 kHz", 48000);
        samplingRateMap.put("88.2 kHz", 88200);
        samplingRateMap.put("96 kHz", 96000);

        bitrateMap.put("320 kbps", 320);
        bitrateMap.put("256 kbps", 256);
        bitrateMap.put("192 kbps", 192);
        bitrateMap.put("128 kbps", 128);
        bitrateMap.put("96 kbps", 96);
        bitrateMap.put("64 kbps", 64);
        bitrateMap.put("32 kbps", 32);
        bitrateMap.put("16 kbps", 16);

        formatMap.put("AAC", "AAC_ADTS");
        formatMap.put("AMR", "AMR_NB");

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // All four keys must exist. If any one is missing, all four are rewritten to the defaults,
        // so a stored "audioChannels" of "2" becomes "1" when, say, "audioFormate" is absent.
        boolean isValuesAlreadyPresent = preferences.contains("audioChannels")
                && preferences.contains("audioSamplingRate")
                && preferences.contains("audioEncoderBitrate")
                && preferences.contains("audioFormate");
        if (!isValuesAlreadyPresent) {
            preferences.edit()
                    .putString("audioChannels", "1")
                    .putString("audioSamplingRate", "8000")
                    .putString("audioEncoderBitrate", "128")
                    .putString("audioFormate", "AMR_NB")
                    .apply();
        }
        // Tapping the notification body opens MainActivity in a cleared new task.
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per distinct intent and refreshes it, and
        // FLAG_IMMUTABLE stops whoever holds it from altering it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, flags);

        // The pause button starts this service with ACTION_PAUSE, which onStartCommand handles;
        // the show methods later swap it for ACTION_RESUME and back.
        Intent pauseResumeIntent = new Intent(this, MyAppService.class);
        pauseResumeIntent.setAction("ACTION_PAUSE");
        pauseResumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pauseResumeIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pauseResumePendingIntent = PendingIntent.getService(this, 0, pauseResumeIntent, pauseResumeIntentFlags);

        // The save button opens MainActivity with ACTION_SAVE. The action also keeps this
        // PendingIntent apart from the body's one, although both use request code 0.
        Intent saveIntent = new Intent(this, MainActivity.class);
        saveIntent.setAction("ACTION_SAVE");
        saveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int saveIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent savePendingIntent = PendingIntent.getActivity(this, 0, saveIntent, saveIntentFlags);

        // The importance raised to high below counts only when channel "1" is first created; once
        // the channel exists, the system keeps its settings and ignores changes made here.
        NotificationChannel channel = new NotificationChannel("1", "Do you want to continue", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Recording continue");
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        systemNotificationManager = this.getSystemService(NotificationManager.class);
        systemNotificationManager.createNotificationChannel(channel);
        // Icons and click intents go on the RemoteViews before the first build, so the first
        // notification shown already has its pause and save buttons wired.
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notificationView.setImageViewResource(R.id.reconding_pause_resume_btn, R.drawable.notification_pause);
        notificationView.setImageViewResource(R.id.reconding_save_btn, R.drawable.notification_save);

        notificationView.setOnClickPendingIntent(R.id.reconding_pause_resume_btn, pauseResumePendingIntent);
        notificationView.setOnClickPendingIntent(R.id.reconding_save_btn, savePendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
        builder.setSmallIcon(R.drawable.notification_topicon);
        builder.setColor(getResources().getColor(R.color.secondaryLightColor));
        // same custom view for the normal and the expanded layout
        builder.setCustomBigContentView(notificationView).setCustomContentView(notificationView);
        // high priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(resultPendingIntent);
        // Later notify calls from the show methods update the notification without sounding again,
        // and ongoing keeps it from being swiped away.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        notificationBuilder = builder;
        notificationManagerCompat = NotificationManagerCompat.from(this);
        // The show methods pass the same id 1 to notify, so their updates replace this foreground
        // notification instead of adding a second one.
        startForeground(1, notificationBuilder.build());

        int bitrate = SettingsActivity.defaultCode;

        // Each switch turns a stored string into the recorder value, and any string not listed
        // falls to the default, e.g. "2" gives stereo and "3" gives mono.
        switch (preferences.getString("audioChannels", "1")) {
            case "2":
                channelCount = 2;
                break;
            case "1":
            default:
                channelCount = 1;
                break;
        }
        // For example, "44100" gives 44100, while "22050", which is not listed, gives 8000.
        switch (preferences.getString("audioSamplingRate", "8000")) {
            case "16000":
                samplingRate = 16000;
                break;
            case "32000":
                samplingRate = 32000;
                break;
            case "44100":
                samplingRate = 44100;
                break;
            case "48000":
                samplingRate = 48000;
                break;
            case "88200":
                samplingRate = 88200;
                break;
            case "96000":
                samplingRate = 96000;
                break;
            case "8000":
            default:
                samplingRate = 8000;
                break;
        }
        // An unlisted value such as "100" gives 128, which the multiply below turns into 128000.
        switch (preferences.getString("audioEncoderBitrate", "128")) {
            case "16":
                bitRate = 16;
                break;
            case "32":
                bitRate = 32;
                break;
            case "64":
                bitRate = 64;
                break;
            case "96":
                bitRate = 96;
                break;
            case "192":
                bitRate = 192;
                break;
            case "256":
                bitRate = 256;
                break;
            case "320":
                bitRate = 320;
                break;
            case "128":
            default:
                bitRate = 128;
                break;
        }
        // The setting is in kbps; MediaRecorder takes bits per second.
        bitRate *= 1000;

        // Container and encoder are set as a pair: AAC_ADTS with AAC, AMR_NB with AMR_NB. Any
        // other stored value records AMR.
        switch (preferences.getString("audioFormate", "AMR_NB")) {

            case "AAC_ADTS":
                outputFormat = MediaRecorder.OutputFormat.AAC_ADTS;
                audioEncoder = MediaRecorder.AudioEncoder.AAC;
                fileExtension = "AAC";
                break;
            case "AMR_NB":
            default:
                outputFormat = MediaRecorder.OutputFormat.AMR_NB;
                audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
                fileExtension = "AMR";
                break;
        }
        // file name: epoch seconds followed by a random digit
        String mFileName = String.valueOf(System.currentTimeMillis() / 1000);
        Random rand = new Random();
        // nextInt(9) gives 0 to 8, so the appended digit is 1 to 9; e.g. 1234567 seconds and digit
        // 4 give "REC12345674.amr". Two files started in the same second clash only when their
        // digits also match.
        int n = rand.nextInt(9) + 1;
        mFileName = mFileName + n;
        // The folder under the public Music directory is created, together with its parents, on
        // first use.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "/QuickVoiceRecorder/QVR/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // For example, "AAC" becomes "aac" and "AMR" becomes "amr".
        switch (fileExtension) {
            case "AAC":
                MyAppService.fileExtension = "aac";
                break;
            case "AMR":
                MyAppService.fileExtension = "amr";
                break;
        }
        File file = new File(folder, "REC" + mFileName + "." + MyAppService.fileExtension);
        recordingPath = file.getAbsolutePath();
        lastRecordingPath = recordingPath;
        try {
            // MediaRecorder needs this order: source, then output format, then output file,
            // encoder and encoding options, then prepare, then start. A call out of order throws
            // IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(outputFormat);
            recorder.setOutputFile(recordingPath);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setAudioChannels(channelCount);
            recorder.setAudioEncodingBitRate(bitRate);
            recorder.setAudioSamplingRate(samplingRate);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing records: the user is told, the microphone freed and the session ended as a
            // discard ends it, so neither the screen nor the notification claims a recording.
            Toast.makeText(this, "unable to record", Toast.LENGTH_SHORT).show();
            recorder.release();
            recorder = null;
            // Only the record button opens a session on screen; a sticky restart has none.
            if (isServiceRunning) {
                timer.cancel();
                // The counter and state go back to their starting values, -1 and "stop".
                seconds = -1;
                recordingState = "stop";
                isServiceRunning = false;
                MainActivity.pauseRecording(this, false);
                MainActivity.setControlsVisibility(View.GONE);
                MainActivity.binding.countupRecodingTime.setText("00:00:00");
            }
            // stopSelf leads to onDestroy, which finds recorder null and only clears isRecording
            // and elapsedMillis.
            stopSelf();
        }
        // The Handler is bound to the thread running onCreate, so callback is set after onCreate
        // returns, from whatever MainActivity.recordingCallback holds then; this happens even
        // after a failed start.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback = MainActivity.recordingCallback;
            }
        });
    }

    /**
     * Runs after stopService or stopSelf. Stopping a recorder that captured no data throws, which
     * the catch absorbs.
     */
    @Override
    public void onDestroy() {
        Log.d("asdasdwqe12", "onDestroy");
        super.onDestroy();
        isRecording = false;
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                // Cleared only on a clean stop; lastRecordingPath keeps the path either way.
                recordingPath = null;
            } catch (Exception e) {
                e.printStackTrace();
                // The microphone is freed all the same.
                recorder.release();
                recorder = null;
            }
        }
        // Zeroed whether or not a recorder existed.
        elapsedMillis = 0;
    }

    /**
     * Binding can also change the notification. The action's text before its first underscore
     * decides: "PAUSE" shows the paused state, "RESUME" the resumed one, and any other first part
     * only returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String[] actions = intent.getAction().split("_");
        if (actions[0].equals("PAUSE")){
            showPausedNotification();
        } else if (actions[0].equals("RESUME")){
            showResumedNotification();
        }
        return new RecordingBinder();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("averwer", "onStart");
    }

    /**
     * Every startService call lands here, including notification taps that carry ACTION_PAUSE or
     * ACTION_RESUME.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("asdasdwqe12", "onStartCommand");
        // A sticky restart after the process was killed brings no intent and no screen to update,
        // and a recorder that failed to start leaves nothing to pause, resume or show.
        if (intent == null || recorder == null) {
            return START_STICKY;
        }
        // The work is posted to the main thread's queue, so MainActivity is updated after this
        // method returns. Any start, even one with no action, makes the controls visible.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                if ("ACTION_PAUSE".equals(action)) {
                    // The screen is updated first, then the notification flips, so the button's
                    // next tap sends the opposite action.
                    MainActivity.pauseRecording(getApplicationContext(), true);
                    showPausedNotification();
                } else if ("ACTION_RESUME".equals(action)) {
                    MainActivity.resumeRecording(getApplicationContext(), true);
                    showResumedNotification();
                }
                MainActivity.setControlsVisibility(View.VISIBLE);
            }
        });
        // START_STICKY asks the system to recreate the service after its process is killed and to
        // call this again with a null intent.
        return START_STICKY;
    }

    /**
     * Gives the notification its paused look: play icon, "Paused" text, and a button that now
     * sends ACTION_RESUME. It needs onCreate to have run, since notificationView and both managers
     * are set there.
     */
    public final void showPausedNotification() {
        Log.d("averwer", "updatePausedNotification paused");
        Intent pauseResumeIntent = new Intent(this, MyAppService.class);
        pauseResumeIntent.setAction("ACTION_RESUME");
        pauseResumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pauseResumeIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pauseResumePendingIntent = PendingIntent.getService(this, 0, pauseResumeIntent, pauseResumeIntentFlags);

        notificationView.setImageViewResource(R.id.reconding_pause_resume_btn, R.drawable.notification_play);
        notificationView.setOnClickPendingIntent(R.id.reconding_pause_resume_btn, pauseResumePendingIntent);
        notificationView.setTextViewText(R.id.reconding_msg, "Paused");
        MyAppService.notificationManagerCompat.notify(1, MyAppService.notificationBuilder.build());
        recordingState = "pause";
    }
    /**
     * Mirror of showPausedNotification: pause icon, "Recording" text, the button back to
     * ACTION_PAUSE, and recordingState "resume".
     */
    public final void showResumedNotification() {
        Log.d("averwer", "updateResumedNotification resume");
        Intent pauseResumeIntent = new Intent(this, MyAppService.class);
        pauseResumeIntent.setAction("ACTION_PAUSE");
        pauseResumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pauseResumeIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pauseResumePendingIntent = PendingIntent.getService(this, 0, pauseResumeIntent, pauseResumeIntentFlags);

        notificationView.setImageViewResource(R.id.reconding_pause_resume_btn, R.drawable.notification_pause);
        notificationView.setOnClickPendingIntent(R.id.reconding_pause_resume_btn, pauseResumePendingIntent);
        notificationView.setTextViewText(R.id.reconding_msg, "Recording");
        MyAppService.notificationManagerCompat.notify(1, MyAppService.notificationBuilder.build());
        recordingState = "resume";
    }

    /**
     * Returned by onBind. It has no methods, so a bound client gets a connection but nothing to
     * call.
     */
    public class RecordingBinder extends Binder {

    }

    /**
     * Set from MainActivity.recordingCallback by the Runnable that onCreate posts.
     */
    public static RecordingCallback callback;

    public interface RecordingCallback {
    }

    // carries full seconds into minutes and full minutes into hours
    public static String formatElapsedTime() {
        // Carries only when a field equals exactly 60, so seconds must rise one step at a time.
        // For example, seconds 60, minutes 59 and hours 0 become minutes 60, then hours 1 and
        // minutes 0, giving "01:00:00".
        if (seconds == 60){
            minutes++;
            seconds = 0;
        }
        if (minutes == 60){
            hours++;
            minutes = 0;
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
