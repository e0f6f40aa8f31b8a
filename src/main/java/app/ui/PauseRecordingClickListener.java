/*
 * Closes a dialog, shows the recording controls again and marks the shared service state as
 * "pause", without calling into the recorder itself.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;

/**
 * Same behaviour as DismissPauseClickListener. The activity argument only matches the constructor
 * shape.
 */
public class PauseRecordingClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public PauseRecordingClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.setControlsVisibility(View.VISIBLE);
        dialog.dismiss();
        MyAppService.recordingState = "pause";
    }
}
