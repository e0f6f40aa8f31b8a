/*
 * Click handler that closes the shared rename dialog held in RecordViewHolder.optionsDialog; the
 * adapter argument is not kept.
 */
package app.ui;

import android.view.View;

import app.ui.RecordingsAdapter.RecordViewHolder;

public class CancelRenameListener implements View.OnClickListener {
    public CancelRenameListener(RecordingsAdapter home) {

    }

    @Override
    public void onClick(View v) {
        RecordViewHolder.optionsDialog.cancel();
    }
}
