/*
 * Skips the shared player three seconds back without going below the start, then hides the volume
 * panel.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class ReverseClickListener implements View.OnClickListener {
    public final LinearLayout container;

    public ReverseClickListener(LinearLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        int position = RecordingsAdapter.RecordViewHolder.mediaPlayer.getCurrentPosition();
        // For example, at 2000 ms it seeks to 0 rather than -1000, and at 8000 ms it seeks to
        // 5000.
        if (position < 3000) {
            RecordingsAdapter.RecordViewHolder.mediaPlayer.seekTo(0);
        } else {
            RecordingsAdapter.RecordViewHolder.mediaPlayer.seekTo(position - 3000);
        }
        RecordingsAdapter.RecordViewHolder.hideIfVisible(container);
    }
}
