/*
 * Wraps a MainActivity reference so runnables such as CardPulseRunnable can reach its fields.
 */
package app.ui;

import com.selreto.quickvoicerecorder.MainActivity;

public class ActivityHolder implements RecordingsAdapter.RecordSelectionListener {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
