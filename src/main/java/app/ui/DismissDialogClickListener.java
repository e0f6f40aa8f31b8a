/*
 * Closes the recording details dialog held in a static field of
 * RecordingsAdapter.RecordViewHolder.
 */
package app.ui;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        RecordingsAdapter.RecordViewHolder.detailsDialog.dismiss();
    }
}
