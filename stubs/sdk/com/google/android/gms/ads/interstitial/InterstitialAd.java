// Stand-in for the Google Mobile Ads SDK: an interstitial that loads only while
// MobileAds.fillForTests is set and, when shown, closes at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    public static int shown;
    public FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        loadCallback.answer(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown++;
        FullScreenContentCallback.showAndClose(callback);
    }
}
