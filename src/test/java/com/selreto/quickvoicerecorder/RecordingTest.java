/*
 * Drives a recording session from MainActivity through MyAppService. It covers start, pause and
 * resume from the screen and from the notification, and save and discard with their confirm
 * dialogs. It also covers a recorder that cannot open its file, an early service stop, a sticky
 * restart, and reopening the activity mid-session. The service controller is created on the first
 * record tap and kept in a field, so each later tap's command reaches the same service; time moves
 * only when seconds() runs the main looper.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.RecordingItem;
import host.Host;
import host.MediaFiles;
import host.MediaStoreStub;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The rows of this store record every insert, which the save and discard checks read.
     */
    MediaStoreStub media;
    MainActivity activity;
    /**
     * Stays null until the first record tap starts the service.
     */
    ServiceController<MyAppService> service;

    @Before
    public void open() {
        media = Host.install(true);
        activity = Host.open(MainActivity.class, null).get();
    }

    void tapRecord() {
        activity.findViewById(R.id.record_button).performClick();
        // Only the first tap starts the service; later taps reuse it.
        if (service == null) {
            service = Host.startRequestedService();
        }
        // Passes the command just requested by the tap to the running service.
        Host.deliver(service);
    }

    /** Waits n seconds and a half, so that no tick falls on the moment of the next tap. */
    void seconds(int n) {
        // For example, seconds(3) idles 3,500 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(n * 1000L + 500));
    }

    String counter() {
        return ((TextView) activity.findViewById(R.id.countup_recoding_time)).getText().toString();
    }

    File music() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "QuickVoiceRecorder");
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void recordPauseAndResumeTickTheCounterAndTheNotification() {
        tapRecord();
        seconds(3);
        assertEquals("00:00:03", counter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_btn_container).getVisibility());
        // Recordings first go to a QVR folder under Music, named REC with eleven digits.
        assertTrue(MyAppService.lastRecordingPath.matches(".*/Music/QuickVoiceRecorder/QVR/REC\\d{11}\\.amr"));

        tapRecord();
        seconds(5);
        // Paused for five seconds, the counter holds at 3.
        assertEquals("00:00:03", counter());
        assertEquals("pause", MyAppService.recordingState);
        assertEquals("Paused", ((TextView) Host.notification().findViewById(R.id.reconding_msg)).getText().toString());
        assertEquals("00:00:03", ((TextView) Host.notification().findViewById(R.id.recording_count)).getText().toString());
        long recorded = MediaFiles.durationOf(MyAppService.lastRecordingPath);
        // The file holds between 3,500 and 3,600 ms, the time recorded up to the pause.
        assertTrue(recorded >= 3500 && recorded < 3600);

        tapRecord();
        seconds(2);
        // String order works because the counter is fixed-width, so this means 00:00:05 or later.
        assertTrue(counter().compareTo("00:00:05") >= 0);
        assertEquals("resume", MyAppService.recordingState);
        assertTrue(MediaFiles.durationOf(MyAppService.lastRecordingPath) >= 3500);
    }

    @Test
    public void notificationButtonsPauseResumeAndOpenTheSaveDialog() {
        tapRecord();
        seconds(2);
        // The notification's pause button sends a command that must then be delivered like a tap.
        Host.tapNotification(R.id.reconding_pause_resume_btn);
        Host.deliver(service);
        assertEquals("pause", MyAppService.recordingState);
        seconds(3);
        assertEquals("00:00:02", counter());

        Host.tapNotification(R.id.reconding_pause_resume_btn);
        Host.deliver(service);
        assertEquals("resume", MyAppService.recordingState);
        // After a notification resume isRecording reads false; it reads true once the save dialog
        // is open.
        assertFalse(MyAppService.isRecording);
        seconds(1);
        assertTrue(counter().compareTo("00:00:03") >= 0);

        Host.tapNotification(R.id.reconding_save_btn);
        Intent save = shadowOf(Host.app()).getNextStartedActivity();
        // The notification's save button reopens the activity with ACTION_SAVE, which brings up
        // the Save dialog.
        assertEquals("ACTION_SAVE", save.getAction());
        Host.open(MainActivity.class, save);
        assertEquals("Save", ((TextView) dialog().findViewById(R.id.permission_title)).getText().toString());
        assertTrue(MyAppService.isRecording);
    }

    @Test
    public void saveMovesRegistersAndListsTheRecording() {
        // Mono at 8000 Hz, bitrate 128 and AAC ADTS output, which the MediaStore row must report
        // as audio/aac.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("audioChannels", "1").putString("audioSamplingRate", "8000")
                .putString("audioEncoderBitrate", "128").putString("audioFormate", "AAC_ADTS").apply();
        tapRecord();
        seconds(4);
        activity.findViewById(R.id.recording_save_btn).performClick();
        Host.deliver(service);
        // Confirming in the Save dialog sends the save command, delivered next.
        dialog().findViewById(R.id.go_btn).performClick();
        Host.deliver(service);

        // Saving moves the file out of QVR into the Music folder under the same name.
        File saved = new File(music(), new File(MyAppService.lastRecordingPath).getName());
        assertTrue(saved.exists());
        assertFalse(new File(MyAppService.lastRecordingPath).exists());
        assertEquals(1, media.rows.size());
        assertEquals("audio/aac", media.rows.get(0).get(MediaStore.Audio.Media.MIME_TYPE));
        assertEquals(1, MainActivity.recordings.size());
        RecordingItem item = (RecordingItem) MainActivity.recordings.get(0).tag;
        assertEquals(String.valueOf(MediaFiles.durationOf(saved.getPath())), item.durationMillis);
        // Four and a half seconds of recording give at least 4,000 ms.
        assertTrue(Long.parseLong(item.durationMillis) >= 4000);
        assertEquals(String.valueOf(saved.length()), item.sizeBytes);
        // The item's time must equal the one the activity stamped for the new recording.
        assertEquals(item.timestamp, activity.newRecordingTime);
        // The counter resets once the recording is saved.
        assertEquals("00:00:00", counter());
        RecyclerView list = activity.findViewById(R.id.recording_list_rv);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.suggestion_for_record).getVisibility());
    }

    @Test
    public void saveNotNowKeepsThePausedRecording() {
        tapRecord();
        seconds(2);
        // Opening the Save dialog pauses the session, so after Not now the next tap resumes it.
        activity.findViewById(R.id.recording_save_btn).performClick();
        dialog().findViewById(R.id.cancle_btn).performClick();
        Host.deliver(service);

        assertFalse(dialog().isShowing());
        assertTrue(MyAppService.isServiceRunning);
        assertTrue(new File(MyAppService.lastRecordingPath).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_btn_container).getVisibility());
        tapRecord();
        assertEquals("resume", MyAppService.recordingState);
    }

    @Test
    public void discardDeletesTheFileAndStops() {
        tapRecord();
        seconds(2);
        activity.findViewById(R.id.recording_cancle_btn).performClick();
        assertEquals("Discard", ((TextView) dialog().findViewById(R.id.permission_title)).getText().toString());
        dialog().findViewById(R.id.go_btn).performClick();
        Host.deliver(service);

        // Discard deletes the file, stops the service, resets the counter and registers nothing.
        assertFalse(new File(MyAppService.lastRecordingPath).exists());
        assertFalse(MyAppService.isServiceRunning);
        assertEquals("00:00:00", counter());
        assertEquals(0, media.rows.size());
        assertEquals(View.GONE, activity.findViewById(R.id.save_btn_container).getVisibility());
    }

    @Test
    public void discardNotNowKeepsTheFile() {
        tapRecord();
        seconds(2);
        activity.findViewById(R.id.recording_cancle_btn).performClick();
        dialog().findViewById(R.id.cancle_btn).performClick();

        assertTrue(new File(MyAppService.lastRecordingPath).exists());
        assertTrue(MyAppService.isServiceRunning);
        // Not now leaves the session paused.
        assertEquals("pause", MyAppService.recordingState);
    }

    @Test
    public void recorderThatCannotOpenItsFileEndsTheSessionAndSaysSo() throws Exception {
        music().mkdirs();
        // A plain file named QVR sits where the recording folder goes, so the recorder cannot open
        // its output.
        new File(music(), "QVR").createNewFile();
        tapRecord();
        seconds(2);

        assertEquals("unable to record", ShadowToast.getTextOfLatestToast());
        assertNull(MyAppService.recorder);
        // The service stops itself and drops its recorder, and the screen returns to idle.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(MyAppService.isServiceRunning);
        assertEquals("00:00:00", counter());
        assertEquals(View.GONE, activity.findViewById(R.id.save_btn_container).getVisibility());
    }

    @Test
    public void serviceStoppedRightAfterTheStartStillFreesTheRecorder() {
        activity.findViewById(R.id.record_button).performClick();
        service = Host.startRequestedService();
        MediaRecorder recorder = MyAppService.recorder;
        // Destroying the service before any command is delivered must still release the recorder
        // it made.
        service.destroy();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(MyAppService.recorder);
    }

    @Test
    public void stickyRestartWithoutAnIntentLeavesTheRecordingAlone() {
        tapRecord();
        // A null intent is what a sticky restart delivers; here the flags are 0 and the start id
        // is 2.
        service.get().onStartCommand(null, 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("start", MyAppService.recordingState);
    }

    @Test
    public void activityCreatedWhileRecordingShowsTheStateAndBindsAgain() {
        tapRecord();
        seconds(1);
        // The second tap pauses after one second.
        tapRecord();
        MainActivity again = Host.open(MainActivity.class, null).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.save_btn_container).getVisibility());
        assertTrue(MyAppService.isRecording);
        ImageView icon = again.findViewById(R.id.record_btn_icon);
        // The paused session shows the start icon on the record button.
        assertEquals(R.drawable.icon_start_recording, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The new activity binds to the service again with an action starting with NOTACTION_.
        assertTrue(host.BindRecorder.BINDS.get(0).getAction().startsWith("NOTACTION_"));
    }
}
