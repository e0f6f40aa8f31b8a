/*
 * Callback interface that receives a FormError when a consent operation fails.
 */
package app.consent.api;

import androidx.annotation.RecentlyNonNull;

public interface ConsentErrorListener {
    void onError(@RecentlyNonNull FormError error);
}
