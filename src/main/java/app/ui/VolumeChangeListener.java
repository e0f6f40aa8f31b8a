/*
 * Volume seek bar listener that sets the music stream volume directly from the bar position, shows
 * the number in a label and switches the icon between muted and on.
 */
package app.ui;

import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.RecordingsAdapter.RecordViewHolder;
import com.selreto.quickvoicerecorder.R;

public final class VolumeChangeListener
        implements SeekBar.OnSeekBarChangeListener {

    public final TextView volumeLabel;
    public final ImageView volumeIcon;

    public VolumeChangeListener(TextView volumeLabel, ImageView volumeIcon) {
        this.volumeLabel = volumeLabel;
        this.volumeIcon = volumeIcon;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags 0 shows no system volume panel. The bar's max is set to the stream maximum in
        // VolumeToggleListener, so progress is used as the volume index as is.
        RecordViewHolder.audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                progress,
                0
        );

        volumeLabel.setText(progress + "");

        // The icon follows the volume read back from AudioManager rather than the progress value,
        // e.g. a reading of 0 shows the mute icon.
        int volume = RecordViewHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeIcon.setImageResource(
                volume > 0 ? R.drawable.icon_volume_selected : R.drawable.icon_volume_mute
        );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no action
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // no action
    }
}
