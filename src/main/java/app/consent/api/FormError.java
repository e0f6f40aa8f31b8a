/*
 * Immutable error value that pairs a numeric code with a non-null message.
 */
package app.consent.api;

import androidx.annotation.RecentlyNonNull;

public class FormError {
    public final int code;
    @RecentlyNonNull
    public final String message;

    public FormError(int i, @RecentlyNonNull String str) {
        this.code = i;
        this.message = str;
    }
}
