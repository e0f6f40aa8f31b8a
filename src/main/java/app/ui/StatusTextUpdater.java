/*
 * When run, writes the string given as the path argument into the main screen's recording-time
 * label. Only that string is kept.
 */
package app.ui;

import com.selreto.quickvoicerecorder.MainActivity;

public class StatusTextUpdater implements Runnable {
    public final String statusText;

    public StatusTextUpdater(MainActivity.MainStatusCallback mainActivity, String path) {
        this.statusText = path;
    }

    @Override
    public void run() {
        MainActivity.binding.countupRecodingTime.setText(statusText);
    }
}
