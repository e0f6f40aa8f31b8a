/*
 * Keeps the rename dialog's length counter in step with the text field, e.g. typing Memo1 shows
 * 5/50. Only onTextChanged acts. It looks up the counter in RecordViewHolder.optionsDialog, so
 * that dialog has to be the open rename dialog.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.ui.RecordingsAdapter.RecordViewHolder;
import com.selreto.quickvoicerecorder.R;

public class RenameLengthWatcher implements TextWatcher {

    public RenameLengthWatcher(RecordingsAdapter home) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence textValue, int start, int before, int count) {
        RecordingsAdapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) RecordViewHolder.optionsDialog.findViewById(R.id.rename_length)).setText("" + (textValue.length()) + "/50");
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
