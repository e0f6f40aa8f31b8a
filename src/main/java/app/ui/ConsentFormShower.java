/*
 * Decides whether a consent form must be shown before ads start, and sends both outcomes through
 * one ConsentLoadInitializer built from the same AdsInitializer and consent holder.
 */
package app.ui;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

import app.consent.api.ConsentInfoHolder;

public final class ConsentFormShower implements ConsentInfoHolder.ShowFormListener {
    public final AdsInitializer initializer;
    public final ConsentInfoHolder consentInfo;
    
    @Override
    public final void onShow() {
        AdsInitializer adsInit = initializer;
        ConsentInfoHolder consentInfoHolder = consentInfo;
        Activity activity = adsInit.activity;
        ConsentLoadInitializer loadInit = new ConsentLoadInitializer(adsInit, consentInfoHolder);
        if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
            // When ads are already allowed, a null error skips the logging and goes straight to
            // the check that starts ads.
            loadInit.onResult(null);
            return;
        }
        // Otherwise the platform loads and shows the form when required, then reports back to the
        // same listener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadInit);
    }

    public ConsentFormShower(AdsInitializer adsInit, ConsentInfoHolder consentInfoHolder) {
        this.initializer = adsInit;
        this.consentInfo = consentInfoHolder;
    }
}
