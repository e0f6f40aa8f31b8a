// Stand-in for the Google Mobile Ads SDK: a banner is a plain empty view; loadAd keeps the request
// and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdRequest request;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
