/*
 * When the ReviewInfo request succeeds, stores the result in the settings activity's nativeAd
 * field and passes it to adLoader.launchReviewFlow. A failed task is ignored.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.selreto.quickvoicerecorder.SettingsActivity;

public class SettingsLoadListener implements OnCompleteListener<ReviewInfo> {
    public final SettingsActivity activity;

    public SettingsLoadListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            this.activity.nativeAd = task.getResult();
            this.activity.adLoader.launchReviewFlow(this.activity, this.activity.nativeAd);
        }
    }
}
