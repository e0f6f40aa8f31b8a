// Stand-in for the Google Mobile Ads SDK: an app-open ad that loads only while
// MobileAds.fillForTests is set and, when shown, closes at once.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    public static int shown;
    public FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        loadCallback.answer(new AppOpenAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown++;
        FullScreenContentCallback.showAndClose(callback);
    }
}
