/*
 * Click listener that cancels its dialog; the adapter given to its constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    
    public DialogDismissListener(RecordingsAdapter recordingsAdapter) {
    }

    @Override
    public void onClick(DialogInterface alertDialog, int i) {
        alertDialog.cancel();
    }
}
