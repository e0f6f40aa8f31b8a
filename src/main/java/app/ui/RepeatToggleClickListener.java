/*
 * Toggles looping of the shared player from the repeat button. Full opacity and the selected icon
 * mean looping is on, half opacity means off. Each press also hides the volume panel.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selreto.quickvoicerecorder.R;

public final class RepeatToggleClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final ImageView repeatButton;
    /**
     * Starts false each time showPlayerDialog creates this listener, which matches a new
     * MediaPlayer, since it does not loop by default.
     */
    public boolean repeating;

    public RepeatToggleClickListener(ImageView repeatButton, LinearLayout container) {
        this.repeatButton = repeatButton;
        this.container = container;
        this.repeating = false;
    }

    @Override
    public void onClick(View v) {
        if (!repeating) {
            repeatButton.setImageResource(R.drawable.icon_repeat_selected);
            repeatButton.setAlpha(1f);
            RecordingsAdapter.RecordViewHolder.mediaPlayer.setLooping(true);
            repeating = true;
        } else {
            repeatButton.setImageResource(R.drawable.icon_repeat);
            repeatButton.setAlpha(.5f);
            RecordingsAdapter.RecordViewHolder.mediaPlayer.setLooping(false);
            repeating = false;
        }
        RecordingsAdapter.RecordViewHolder.hideIfVisible(container);
    }
}
