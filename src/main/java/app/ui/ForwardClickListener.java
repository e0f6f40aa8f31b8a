/*
 * Skips playback of the shared player three seconds forward, then hides the volume panel if it is
 * showing.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

public final class ForwardClickListener implements View.OnClickListener {

    public final LinearLayout container;

    public ForwardClickListener(LinearLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        MediaPlayer mediaPlayer = RecordingsAdapter.RecordViewHolder.mediaPlayer;
        // Adds 3000 ms to the current position. For example, from 10000 ms the player seeks to
        // 13000 ms.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 3000);
        RecordingsAdapter.RecordViewHolder.hideIfVisible(container);
    }
}
