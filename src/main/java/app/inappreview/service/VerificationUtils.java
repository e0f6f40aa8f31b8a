/*
 * Holds a single shared logger created with a fixed tag.
 */
package app.inappreview.service;

public final class VerificationUtils {
    public static final PhoneskyLogger LOG =
            new PhoneskyLogger("PhoneskyVerificationUtils");
}
