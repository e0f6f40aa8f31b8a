/*
 * Stop button handler that pauses the recording and hides the controls first, so capture is halted
 * before MainActivity's save dialog is opened on the UI thread.
 */
package app.ui;

import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;

public class StopRecordingListener implements View.OnClickListener {

    public final MainActivity activity;

    public StopRecordingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.pauseRecording(activity.getApplicationContext(), true);
        MainActivity.setControlsVisibility(View.GONE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.showSaveDialog(activity);
            }
        });
    }


}
