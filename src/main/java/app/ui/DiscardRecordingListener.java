/*
 * Discard button handler that first pauses the recording and hides the recording controls. It then
 * builds a confirmation dialog on the UI thread, reusing the permission dialog layout. The confirm
 * button goes to DeleteConfirmClickListener and the cancel button goes to
 * PauseRecordingClickListener, and each is handed the dialog so it can close it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.R;

public class DiscardRecordingListener implements View.OnClickListener {
    public final MainActivity activity;

    public DiscardRecordingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Pausing first keeps the recording from growing while the confirmation is open.
        MainActivity.pauseRecording(activity.getApplicationContext(), true);
        MainActivity.setControlsVisibility(View.GONE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity=activity;

                // Dialog width is 90% of the screen width, e.g. a 1080 px wide screen gives 972
                // px.
                final int width = (int) (mainActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
                final Dialog permissionDialog = new Dialog(mainActivity);
                permissionDialog.setContentView(R.layout.permission_layout);

                Button btnCancel = permissionDialog.findViewById(R.id.cancle_btn);
                Button btnSettings = permissionDialog.findViewById(R.id.go_btn);
                TextView titleView = permissionDialog.findViewById(R.id.permission_title);
                TextView messageView = permissionDialog.findViewById(R.id.permission_message);

                // The texts of the borrowed permission layout are overwritten so that it reads as
                // a discard prompt.
                btnSettings.setText("DISCARD");
                btnCancel.setText("NOT NOW");
                titleView.setText("Discard");
                messageView.setText(mainActivity.getResources().getString(R.string.recording_discard_message));

                // Not cancelable, so back presses and outside taps cannot dismiss it; one of the
                // two buttons has to be chosen.
                permissionDialog.setCancelable(false);
                permissionDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                permissionDialog.findViewById(R.id.go_btn).setOnClickListener(new DeleteConfirmClickListener(activity, permissionDialog));
                permissionDialog.findViewById(R.id.cancle_btn).setOnClickListener(new PauseRecordingClickListener(activity, permissionDialog));

                permissionDialog.show();

            }
        });

    }
}
