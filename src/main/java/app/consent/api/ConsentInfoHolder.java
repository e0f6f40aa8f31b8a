/*
 * Groups the consent callbacks, one for showing a form and one for update errors, with a
 * three-value consent status enum.
 */
package app.consent.api;

import androidx.annotation.RecentlyNonNull;

public interface ConsentInfoHolder {

    public interface ShowFormListener {
        void onShow();
    }

    public interface UpdateListener {
        void onUpdate(@RecentlyNonNull FormError formError);
    }

    enum ConsentStatus {
        @RecentlyNonNull UNKNOWN,
        @RecentlyNonNull NOT_REQUIRED,
        @RecentlyNonNull REQUIRED;

        ConsentStatus() {
        }

    }
}
