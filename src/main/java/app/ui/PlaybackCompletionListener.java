/*
 * When playback ends, switches the player dialog's play/pause button back to the play icon, so
 * that the button again offers to start playback.
 */
package app.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import app.ui.RecordingsAdapter.RecordViewHolder;
import com.selreto.quickvoicerecorder.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ImageView icon = RecordViewHolder.playerDialog.findViewById(R.id.play_pause_btn);
        icon.setImageResource(R.drawable.icon_recorded_play);
    }
}
