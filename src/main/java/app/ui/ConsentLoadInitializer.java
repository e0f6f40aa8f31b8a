/*
 * Handles the result of loading the consent form: it logs any error, then starts the Mobile Ads
 * SDK through AdsInitializer only if the consent information allows ad requests.
 */
package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;

import app.consent.api.ConsentFormCallback;
import app.consent.api.ConsentInfoHolder;
import app.consent.api.FormError;

import java.util.Objects;

public final class ConsentLoadInitializer implements ConsentFormCallback.LoadListener {
    
    public final AdsInitializer initializer;
    public final ConsentInfoHolder consentInfo;
    @Override
    public final void onResult(FormError formError) {
        Objects.requireNonNull(initializer);
        if (formError != null) {
            Log.w("GDPR_DEBUG_CHECK", String.format("%s: %s", formError.code, formError.message));
        }
        // This check runs even after an error, so ads can still start if consent already allows
        // them.
        if (((ConsentInformation) consentInfo).canRequestAds()) {
            initializer.initialize();
        }
    }

    public ConsentLoadInitializer(AdsInitializer adsInit, ConsentInfoHolder consentInfoHolder) {
        this.initializer = adsInit;
        this.consentInfo = consentInfoHolder;
    }
}
