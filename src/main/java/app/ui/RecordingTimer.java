/*
 * Countdown timer used as a recording clock. Each tick increments MyAppService.seconds, stores the
 * remaining time and rebuilds the elapsed label through formatElapsedTime. When the service has a
 * callback, the label is posted to the activity's status text on the UI thread and written into
 * the ongoing notification, which is re-posted with id 1.
 */
package app.ui;

import android.os.CountDownTimer;

import com.selreto.quickvoicerecorder.MainActivity.MainStatusCallback;
import com.selreto.quickvoicerecorder.MyAppService;
import com.selreto.quickvoicerecorder.R;

public final class RecordingTimer extends CountDownTimer {

    public RecordingTimer(long countMillis, long intervalMillis) {
        super(countMillis, intervalMillis);
    }

    @Override
    public void onTick(long remaining) {
        MainStatusCallback statusCallback;
        MyAppService.seconds++;
        MyAppService.elapsedMillis = remaining;
        MyAppService.bitrateLabel = MyAppService.formatElapsedTime();

        if (MyAppService.callback != null) {
            String lableText = MyAppService.bitrateLabel;
            // The callback is cast to MainStatusCallback to reach its activity.
            statusCallback = (MainStatusCallback) MyAppService.callback;
            if (lableText != "" || lableText != null) {
                statusCallback.activity.runOnUiThread(new StatusTextUpdater(statusCallback, lableText));
            }

            String text = MyAppService.bitrateLabel;
            MyAppService.notificationView.setTextViewText(R.id.recording_count, text);
            MyAppService.notificationManagerCompat.notify(1, MyAppService.notificationBuilder.build());
        }

    }

    @Override
    public void onFinish() {
        // no impl
    }
}
