/*
 * Full-screen ad callback for the settings screen that finishes the activity once the ad is
 * dismissed. Failing to show and showing take no action, so if the ad never appears the activity
 * stays open.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.selreto.quickvoicerecorder.SettingsActivity.SettingsOwner;

public class SettingsCallback extends FullScreenContentCallback {
    public final SettingsOwner owner;

    public SettingsCallback(SettingsOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.owner.activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
