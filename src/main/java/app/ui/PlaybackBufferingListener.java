/*
 * Converts MediaPlayer buffering percent to milliseconds for the shared seek bar's secondary
 * progress, e.g. 40% of a 90000 ms track gives 36000.
 */
package app.ui;

import android.media.MediaPlayer;

import app.ui.RecordingsAdapter.RecordViewHolder;

public final class PlaybackBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        RecordViewHolder.seekBar.setSecondaryProgress((int) ((percent / 100.0) * mp.getDuration()));
    }
}
