/*
 * Writes the shared player's current position, formatted by formatDuration, into the play-time
 * label. It does nothing once stopPlayback has cleared the player.
 */
package app.ui;

public final class PlayTimeUpdater implements Runnable {
    @Override
    public void run() {
        if (RecordingsAdapter.RecordViewHolder.mediaPlayer != null) {
            RecordingsAdapter.RecordViewHolder.playTimeText.setText(RecordingsAdapter.RecordViewHolder.formatDuration(Long.valueOf(RecordingsAdapter.RecordViewHolder.mediaPlayer.getCurrentPosition())));
        }
    }
}
