package app.ui;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class SettingsLoadListener implements d.b.b.a.k.c_2<d.b.b.c.a.a.b_2> {
    public final SettingsActivity activity;

    public SettingsLoadListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.b.b.a.k.g<d.b.b.c.a.a.b_2> task) {
        // When task.l() holds, the result is kept on the activity and handed to its adLoader;
        // otherwise nothing happens.
        if (task.l()) {
            this.activity.nativeAd = task.i();
            this.activity.adLoader.a(this.activity, this.activity.nativeAd);
        }
    }
}
