// Stand-in for Google's User Messaging Platform (consent), which no public registry serves: consent
// is never required, no form is shown and ads may be requested once consent information is updated.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import app.consent.api.ConsentFormCallback;

public class UserMessagingPlatform {
    static final ConsentInformation INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    /** No form is ever required, so the listener hears at once that nothing failed. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentFormCallback.LoadListener listener) {
        listener.onResult(null);
    }
}
