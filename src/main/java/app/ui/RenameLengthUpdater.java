/*
 * Runnable that shows the length of a captured string against a 50-character limit in the rename
 * dialog's counter.
 */
package app.ui;

import android.widget.TextView;

import com.selreto.quickvoicerecorder.R;

public class RenameLengthUpdater implements Runnable {
    public final String text;

    public RenameLengthUpdater(RecordingsAdapter recordingsAdapter, String string) {
        text = string;
    }

    @Override
    public void run() {
        TextView lengthValue = (TextView) RecordingsAdapter.RecordViewHolder.optionsDialog
                .findViewById(R.id.rename_length);
        // A four-character name such as Memo shows 4/50.
        lengthValue.setText(text.length() + "/50");
    }
}
