/*
 * Deletes a recording once the user confirms: the row slides out, the file is removed, and on
 * success the entry leaves the adapter's shared list along with matching change notices. The
 * dialog is cancelled whether or not the deletion worked.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selreto.quickvoicerecorder.R;

import java.io.File;
import java.util.Objects;

public class RecordingDeleteListener implements DialogInterface.OnClickListener {
    public final RecordingsAdapter fragment;
    public final RecordingItem recording;
    public final RecordingsAdapter.RecordViewHolder viewHolder;
    public final int position;

    @Override
    public void onClick(DialogInterface alertDialog, int i) {
        RecordingsAdapter recordingsAdapter = fragment;
        RecordingItem recordingItem = recording;
        int adapterPosition = position;
        Objects.requireNonNull(recordingsAdapter);
        // The 300 ms slide-out animation starts before the deletion, and its listener refreshes
        // every row once it ends.
        Animation loadAnimation = AnimationUtils.loadAnimation(RecordingsAdapter.context, android.R.anim.slide_out_right);
        loadAnimation.setDuration(300);
        loadAnimation.setAnimationListener(new FragmentAnimationListener(recordingsAdapter));
        viewHolder.itemView.findViewById(R.id.recorded_item_layout)
                .startAnimation(loadAnimation);
        // The list and adapter change only when deleteFile reports success, so a failed delete
        // leaves the row in place.
        if (RecordingsAdapter.deleteFile(new File(recordingItem.path))) {
            RecordingsAdapter.recordings.remove(adapterPosition);
            recordingsAdapter.notifyItemRangeRemoved(adapterPosition, 1);
            int filesCount = RecordingsAdapter.recordings.size();
            // The count is the new total size, so deleting position 2 of five items notifies four
            // items starting at position 2.
            recordingsAdapter.notifyItemRangeChanged(adapterPosition, filesCount, null);
            // Once the last recording is gone, the empty-list suggestion is shown.
            if (RecordingsAdapter.recordings
                    .size() == 0) {
                RecordingsAdapter.activity.findViewById(R.id.suggestion_for_record)
                        .setVisibility(View.VISIBLE);
            }
        }
        alertDialog.cancel();
    }

    public RecordingDeleteListener(RecordingsAdapter adapter,
                                   RecordingItem item, RecordingsAdapter.RecordViewHolder viewHolder, int position) {
        this.fragment = adapter;
        this.recording = item;
        this.viewHolder = viewHolder;
        this.position = position;
    }
}
