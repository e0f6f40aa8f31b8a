/*
 * Hides the given volume panel if it is visible. In the player dialog it is set on the background
 * layout, so a tap on that layout closes the panel.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class VolumeToggleClickListener implements View.OnClickListener {
    public final LinearLayout layout;

    public VolumeToggleClickListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        RecordingsAdapter.RecordViewHolder.hideIfVisible(layout);
    }
}
