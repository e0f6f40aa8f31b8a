/*
 * Discards the recording in progress once the user confirms. It deletes the file at
 * MyAppService.lastRecordingPath, stops the recorder, and puts the shared service state and
 * elapsed-time counters back to their stopped values. It then hides the recording controls and
 * closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;

import java.io.File;

public class DeleteConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DeleteConfirmClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File file = new File(new File(MyAppService.lastRecordingPath).getPath());
        // The result of delete is not used, so the rest of the reset runs whether or not the file
        // was removed.
        file.delete();
        MainActivity.stopRecording(activity);
        MyAppService.recordingState = "stop";
        MyAppService.timer.cancel();
        // The counters go back to -1:0:0, the same reset that MoveRecordingClickListener performs.
        MyAppService.seconds = -1;
        MyAppService.minutes = 0;
        MyAppService.hours = 0;
        MainActivity.setControlsVisibility(View.GONE);
        dialog.dismiss();
    }
}
