/*
 * Drives the recording list built from the shared setup's two files, REC1.amr and REC2.aac. It
 * covers row order and labels, the player dialog and its controls, and rename, delete, details and
 * share from each row's menu. It also covers the permission check before that menu acts, and the
 * size and duration formats. Each check reaches the app through its views or static fields, runs
 * queued main-thread work with ShadowLooper where the app posts it, and reads file and MediaStore
 * state afterwards.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.RecordingItem;
import app.ui.RecordingsAdapter;
import app.ui.RecordingsAdapter.RecordViewHolder;
import host.Host;
import host.MediaFiles;
import host.MediaStoreStub;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListTest extends WithRecordings {
    @Test
    public void listShowsEveryRegisteredRecordingNewestFirst() throws Exception {
        assertEquals(2, MainActivity.recordings.size());
        assertEquals(View.GONE, activity.findViewById(R.id.suggestion_for_record).getVisibility());
        RecordViewHolder newest = row(position("REC2.aac"));
        // Newest first shows as a smaller top offset for REC2's row.
        assertTrue(newest.itemView.getTop() < row(position("REC1.amr")).itemView.getTop());
        assertEquals("REC2.aac", newest.fileNameText.getText().toString());
        assertEquals("01:02:05", newest.durationText.getText().toString());
        assertEquals("363 KB", newest.fileSizeText.getText().toString());
        // A recording from today shows TODAY and a 12-hour time instead of a date.
        assertTrue(newest.dateTimeText.getText().toString().matches("TODAY \\d\\d:\\d\\d [AP]M"));
        assertEquals("01:05", row(position("REC1.amr")).durationText.getText().toString());
        // Every media reader opened while filling the rows must be released by now.
        assertEquals(0, MediaFiles.unreleased);

        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        // Stamped 15:30 today, so the 12-hour form gives 03:30 PM. The list only shows it after
        // refreshRecordings.
        record("REC3.amr", 2000, afternoon.getTimeInMillis());
        MainActivity.refreshRecordings();
        assertEquals("TODAY 03:30 PM", row(position("REC3.amr")).dateTimeText.getText().toString());
    }

    @Test
    public void tapPlaysInThePlayerDialog() {
        row(position("REC1.amr")).dataContainer.performClick();
        ShadowLooper.idleMainLooper();
        Dialog player = RecordViewHolder.playerDialog;
        assertTrue(player.isShowing());
        assertEquals("REC1.amr", text(player, R.id.textView));
        MediaPlayer mediaPlayer = RecordViewHolder.mediaPlayer;
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("01:05", text(player, R.id.total_time));
        // The seek bar range is the duration in milliseconds: 01:05 gives 65,000.
        assertEquals(65_000, ((SeekBar) player.findViewById(R.id.seekbar_btn)).getMax());

        // Two seconds of main-looper time let the play-time ticks reach 00:02.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", text(player, R.id.play_time));
        player.findViewById(R.id.audio_forward_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Starting from about two seconds, forward must land at five seconds or later.
        assertTrue(RecordViewHolder.mediaPlayer.getCurrentPosition() >= 5000);
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.audio_reverse_btn).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Dividing by 1000 accepts any position under one second after the three reverse taps.
        assertEquals(0, RecordViewHolder.mediaPlayer.getCurrentPosition() / 1000);

        player.findViewById(R.id.play_pause_btn).performClick();
        assertFalse(RecordViewHolder.mediaPlayer.isPlaying());
        player.findViewById(R.id.audio_repeat_btn).performClick();
        assertTrue(RecordViewHolder.mediaPlayer.isLooping());
        player.findViewById(R.id.audio_volume_btn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.volume_container).getVisibility());
        ((SeekBar) player.findViewById(R.id.volume_seekbar)).setProgress(4);
        AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The volume bar sets the music stream volume directly.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.findViewById(R.id.cardViewClose).performClick();
        assertFalse(player.isShowing());
        // Closing the dialog must also end the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        // Runs any tick still queued after close, which must not touch the ended player.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void renameMovesTheFileRegistersItAndShowsTheName() {
        menu("REC2.aac", R.id.rename);
        Dialog dialog = RecordViewHolder.optionsDialog;
        EditText input = dialog.findViewById(R.id.rename_edittext);
        // The rename box starts with the name without its extension, and the counter shows its
        // length out of 50.
        assertEquals("REC2", input.getText().toString());
        assertEquals("4/50", text(dialog, R.id.rename_length));
        input.setText("meeting");
        assertEquals("7/50", text(dialog, R.id.rename_length));
        dialog.findViewById(R.id.rename_button).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertTrue(new File(folder, "meeting.aac").exists());
        assertFalse(new File(folder, "REC2.aac").exists());
        // The rename appends a new MediaStore row with the new display name and the type that fits
        // the kept .aac extension.
        assertEquals("meeting.aac", media.rows.get(media.rows.size() - 1).get(MediaStore.Audio.Media.DISPLAY_NAME));
        assertEquals("audio/aac", media.rows.get(media.rows.size() - 1).get(MediaStore.Audio.Media.MIME_TYPE));
        assertEquals("meeting.aac", row(position("meeting.aac")).fileNameText.getText().toString());
    }

    @Test
    public void renameRules() {
        menu("REC1.amr", R.id.rename);
        Dialog dialog = RecordViewHolder.optionsDialog;
        EditText input = dialog.findViewById(R.id.rename_edittext);
        input.setText("");
        dialog.findViewById(R.id.rename_button).performClick();
        // An empty name gives a toast and leaves the dialog open for another try.
        assertEquals("file name required", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("REC1");
        dialog.findViewById(R.id.rename_button).performClick();
        // Renaming to the current name closes the dialog and leaves the file in place.
        assertFalse(dialog.isShowing());
        assertTrue(new File(folder, "REC1.amr").exists());

        // Directories take both the wanted name and its (1) variant, so the rename must go to (2).
        // isFile tells the renamed recording apart from these directories.
        new File(folder, "taken (1).amr").mkdirs();
        new File(folder, "taken.amr").mkdirs();
        menu("REC1.amr", R.id.rename);
        dialog = RecordViewHolder.optionsDialog;
        ((EditText) dialog.findViewById(R.id.rename_edittext)).setText("taken");
        dialog.findViewById(R.id.rename_button).performClick();
        assertTrue(new File(folder, "taken (2).amr").isFile());

        menu("REC2.aac", R.id.rename);
        dialog = RecordViewHolder.optionsDialog;
        // The file vanishes after the dialog opens, so the move fails: a toast, no new row and no
        // list entry, yet the dialog still closes.
        new File(folder, "REC2.aac").delete();
        ((EditText) dialog.findViewById(R.id.rename_edittext)).setText("gone");
        int rows = media.rows.size();
        dialog.findViewById(R.id.rename_button).performClick();
        assertEquals("unable to rename", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, media.rows.size());
        assertEquals(-1, position("gone.aac"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteRemovesFileAndRowAndTheLastShowsTheSuggestion() {
        menu("REC1.amr", R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(folder, "REC1.amr").exists());
        assertEquals(-1, position("REC1.amr"));
        // One recording remains after the first delete.
        assertEquals(1, MainActivity.recordings.size());

        menu("REC2.aac", R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the confirmation keeps the file.
        assertTrue(new File(folder, "REC2.aac").exists());

        menu("REC2.aac", R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MainActivity.recordings.size());
        // Removing the last recording brings back the record suggestion.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestion_for_record).getVisibility());
    }

    @Test
    public void detailsShowNameDurationSizeDateAndPath() {
        menu("REC2.aac", R.id.details);
        Dialog details = RecordViewHolder.detailsDialog;
        assertEquals("REC2.aac", text(details, R.id.details_name));
        assertEquals("01:02:05", text(details, R.id.details_timeduration));
        assertEquals("363 KB", text(details, R.id.details_filesize));
        // Here the date is numeric with a 12-hour time, unlike the TODAY label in the list.
        assertTrue(text(details, R.id.details_datetime).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals(new File(folder, "REC2.aac").getPath(), text(details, R.id.details_path));
        details.findViewById(R.id.details_close_btn_bg).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void shareSendsTheContentUriOfTheFile() {
        menu("REC1.amr", R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a FileProvider content URI under the recordings path, wrapped in a
        // chooser, with read permission granted to the receiver.
        assertEquals("content://com.selreto.quickvoicerecorder.fileprovider/recordings/REC1.amr", uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void rowMenuWithoutPermissionDoesNothingButAskAndNotificationsAreNotNeeded() {
        // Without notification permission the menu still acts, and the chooser starts.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        menu("REC1.amr", R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        menu("REC1.amr", R.id.share);
        // Without audio read permission the menu only asks for it, so the permission request is
        // the only activity started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sizeAndDurationFormats() {
        assertEquals("0", RecordingsAdapter.formatFileSize(0));
        // Bytes keep digit grouping. 1536 bytes show as 1 KB, so kilobytes carry no fraction,
        // while 1572864 bytes show as 1.5 MB.
        assertEquals("1,023 B", RecordingsAdapter.formatFileSize(1023));
        assertEquals("1 KB", RecordingsAdapter.formatFileSize(1536));
        assertEquals("1.5 MB", RecordingsAdapter.formatFileSize(1572864));
        assertEquals("00:00", RecordViewHolder.formatDuration(0L));
        // Under an hour the form is minutes and seconds, so 3,599,000 ms gives 59:59. Yet
        // 3,599,500 ms, with the same whole seconds, already takes the hours field.
        assertEquals("59:59", RecordViewHolder.formatDuration(3_599_000L));
        assertEquals("00:59:59", RecordViewHolder.formatDuration(3_599_500L));
        assertEquals("01:00:00", RecordViewHolder.formatDuration(3_600_000L));
    }
}
