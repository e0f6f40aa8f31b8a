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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Three files in Music/QuickVoiceRecorder, two of them registered in MediaStore, and MainActivity open. */
public abstract class WithRecordings {
    MediaStoreStub media;
    MainActivity activity;
    File folder;

    @Before
    public void place() throws Exception {
        media = Host.install(true);
        // The recordings folder under the public Music directory, which Host.install points at an
        // emptied temporary storage for each test.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "QuickVoiceRecorder");
        // REC1.amr lasts 65 s and is a minute older; REC2.aac lasts 3,725,000 ms, that is 1 h 2
        // min 5 s, and is modified now.
        record("REC1.amr", 65_000, System.currentTimeMillis() - 60_000);
        record("REC2.aac", 3_725_000, System.currentTimeMillis());
        // Written to disk but never inserted, so this file has no MediaStore row.
        MediaFiles.write(new File(folder, "unknown.amr"), 1000);
        activity = Host.open(MainActivity.class, null).get();
        // Runs what MainActivity posted while starting, so the recordings are loaded before a test
        // reads them.
        ShadowLooper.idleMainLooper();
    }

    void record(String name, long millis, long modified) throws Exception {
        File file = MediaFiles.write(new File(folder, name), millis);
        // The modification time is set after writing, because writing the file sets it to now.
        file.setLastModified(modified);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.DURATION, millis);
        // The row carries the file path and the duration in milliseconds.
        Host.app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recording_list_rv);
        // Without a measure and layout the RecyclerView binds no holders and the lookup returns
        // null; doing it on each call picks up changes in the adapter's data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    RecordViewHolder row(int position) {
        // Null when nothing is bound at that position, which includes -1 for an unknown name.
        return (RecordViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    /**
     * Matches on the name of the RecordingItem kept in each entry's tag, and gives -1 when no
     * entry matches.
     */
    int position(String name) {
        for (int i = 0; i < MainActivity.recordings.size(); i++) {
            if (((RecordingItem) MainActivity.recordings.get(i).tag).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    void menu(String name, int item) {
        // Clicking the row's option container shows a PopupMenu. The item is then picked by
        // calling its listener directly, and the looper is idled so posted work runs.
        row(position(name)).itemView.findViewById(R.id.recorded_option_container).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    String text(Dialog dialog, int id) {
        // Throws if the dialog has no view with that id or the view is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
