package app.ui;

import com.selreto.quickvoicerecorder.MainActivity;

public class AdLoadCompleteListener implements d.b.b.a.k.c_2<d.b.b.c.a.a.b_2> {
    public final MainActivity activity;

    public AdLoadCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only when task.l() is true, stores task.i() in reviewInfo and passes it on. Otherwise it
     * does nothing.
     */
    @Override
    public void a(d.b.b.a.k.g<d.b.b.c.a.a.b_2> task) {
        if (task.l()) {
            activity.reviewInfo = task.i();
            activity.reviewManager.a(activity, activity.reviewInfo);
        }
    }
}
