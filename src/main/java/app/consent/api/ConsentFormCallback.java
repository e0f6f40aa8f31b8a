/*
 * Holds a nested listener for a form-load result; callers pass a null error when nothing failed.
 */
package app.consent.api;

public interface ConsentFormCallback {

    public interface LoadListener {
        void onResult(FormError formError);
    }

}
