/*
 * Starts the Mobile Ads SDK at most once, using the stored activity.
 */
package app.ui;

import android.app.Activity;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdsInitializer {
    public Activity activity;
    public final AtomicBoolean started = new AtomicBoolean(false);


    public final void initialize() {
        // getAndSet flips the flag before the null check, so a null activity throws only on the
        // first call and later calls return quietly.
        if (started.getAndSet(true)) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        MobileAds.initialize(activity);
    }

    public AdsInitializer(Activity activity) {
        this.activity = activity;
    }

}
