/*
 * Consumes every editor action on the rename field by returning true, so the keyboard's default
 * action does not run.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorDoneListener implements TextView.OnEditorActionListener {
    public EditorDoneListener(RecordingsAdapter home) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }
}
