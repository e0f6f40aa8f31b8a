/*
 * Callback interface that is handed a ConsentFormCallback once a consent form is ready.
 */
package app.consent.api;

import androidx.annotation.RecentlyNonNull;

public interface ConsentFormLoadListener {
    void onFormReady(@RecentlyNonNull ConsentFormCallback callback);
}
