/*
 * Volume button in the player dialog. Each click refreshes the shared AudioManager and fits the
 * seek bar to the music stream's range and current level. It then toggles the volume panel's
 * visibility, which is tracked in RecordViewHolder.volumeVisible.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.ui.RecordingsAdapter.RecordViewHolder;
import com.selreto.quickvoicerecorder.R;

public final class VolumeToggleListener implements View.OnClickListener {
    public final SeekBar volumeBar;
    public final ImageView volumeIcon;
    public final LinearLayout volumeLayout;

    public VolumeToggleListener(SeekBar volumeBar, ImageView volumeIcon, LinearLayout volumeLayout) {
        this.volumeBar = volumeBar;
        this.volumeIcon = volumeIcon;
        this.volumeLayout = volumeLayout;
    }

    @Override
    public void onClick(View view) {
        // Stored in the shared RecordViewHolder field that VolumeChangeListener reads when the bar
        // moves.
        RecordViewHolder.audioManager = (AudioManager) RecordingsAdapter.context.getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = RecordViewHolder.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = RecordViewHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);

        // At zero volume, closing the panel shows the mute icon, while opening it shows the
        // volume-on icon and places the bar at 9.
        if (volume == 0) {
            if (RecordViewHolder.volumeVisible) {
                volumeIcon.setImageResource(R.drawable.icon_volume_mute);
            } else {
                volumeIcon.setImageResource(R.drawable.icon_volume_selected);
                volumeBar.setProgress(9);
            }
        } else {
            // Otherwise the bar mirrors the current level, e.g. volume 6 out of a maximum of 15
            // puts the bar at 6.
            volumeBar.setProgress(volume);
        }

        if (!RecordViewHolder.volumeVisible) {
            volumeLayout.setVisibility(View.VISIBLE);
            RecordViewHolder.volumeVisible = true;
        } else {
            volumeLayout.setVisibility(View.INVISIBLE);
            RecordViewHolder.volumeVisible = false;
        }
    }
}
