/*
 * Once the MediaPlayer is prepared, sizes the shared seek bar to the track duration, starts
 * playback, begins the seek progress updates and shows the total time.
 */
package app.ui;

import android.media.MediaPlayer;

import app.ui.RecordingsAdapter.RecordViewHolder;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        RecordViewHolder.seekBar.setMax(mp.getDuration());
        mp.start();
        RecordViewHolder.updateSeekProgress();
        RecordViewHolder.totalTimeText.setText(RecordViewHolder.formatDuration(Long.valueOf(mp.getDuration())));
    }
}
