/*
 * Unchecked exception with a fixed message for a failed service bind.
 */
package app.inappreview.service;

public final class ServiceBindException extends RuntimeException {
    public ServiceBindException() {
        super("Failed to bind to the service.");
    }
}
