/*
 * Receives the result of an in-app review request. Only when the request succeeded does it store
 * the returned ReviewInfo on the activity and launch the review flow with it at once.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.selreto.quickvoicerecorder.MainActivity;

public class AdLoadCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;

    public AdLoadCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A failed request is ignored, and activity.reviewInfo keeps whatever value it had before.
        if (task.isSuccessful()) {
            activity.reviewInfo = task.getResult();
            activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo);
        }
    }
}
