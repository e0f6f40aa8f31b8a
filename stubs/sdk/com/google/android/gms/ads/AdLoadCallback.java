// Stand-in for the Google Mobile Ads SDK: the result of a full-screen ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Answers the load: an ad while MobileAds.fillForTests is set, else "no fill" (code 3). */
    public void answer(AdT ad) {
        if (MobileAds.fillForTests) {
            onAdLoaded(ad);
        } else {
            onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
    }
}
