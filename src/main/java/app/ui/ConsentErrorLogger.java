/*
 * Update listener that writes a consent update error to the Android log under a debug tag.
 */
package app.ui;

import android.util.Log;

import app.consent.api.ConsentInfoHolder;
import app.consent.api.FormError;

import java.util.Objects;

public final class ConsentErrorLogger implements ConsentInfoHolder.UpdateListener {
    public final AdsInitializer initializer;
    @Override
    public final void onUpdate(FormError formError) {
        Objects.requireNonNull(initializer);
        // Logs the code, a colon, then the message, so code 2 with message "Timeout" gives "2:
        // Timeout".
        Log.w("GDPR_DEBUG_CHECK",
                String.format("%s: %s", formError.code, formError.message));
    }

    public ConsentErrorLogger(AdsInitializer adsInit) {
        this.initializer = adsInit;
    }
}
