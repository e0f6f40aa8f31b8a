// Stand-in for Google's User Messaging Platform: the consent state, kept in memory for the
// process. An update always answers NOT_REQUIRED.
package com.google.android.ump;

import android.app.Activity;

import app.consent.api.ConsentInfoHolder;

public class ConsentInformation implements ConsentInfoHolder {
    public ConsentStatus status = ConsentStatus.UNKNOWN;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            ShowFormListener onSuccess, UpdateListener onFailure) {
        status = ConsentStatus.NOT_REQUIRED;
        onSuccess.onShow();
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED;
    }
}
