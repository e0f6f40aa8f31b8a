/*
 * Closes a dialog and leaves the recording paused. It shows the recording controls again and sets
 * the shared service state to "pause".
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;

public class DismissPauseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissPauseClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.setControlsVisibility(View.VISIBLE);
        dialog.dismiss();
        MyAppService.recordingState = "pause";
    }
}
