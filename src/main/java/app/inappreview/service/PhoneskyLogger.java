package app.inappreview.service;

/**
 * Logger of the review-service files; it keeps the tag they log under.
 */
public final class PhoneskyLogger {
    public final String tag;

    public PhoneskyLogger(String tag) {
        this.tag = tag;
    }
}
