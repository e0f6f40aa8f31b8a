// Stand-in for the Google Mobile Ads SDK: events of a shown full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    /** A stand-in ad shows nothing: it reports being shown and closed at once. */
    public static void showAndClose(FullScreenContentCallback callback) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
