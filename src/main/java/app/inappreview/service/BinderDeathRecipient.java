package app.inappreview.service;

import android.os.IBinder;

/**
 * Tells the connection's failure listeners when the review service's binder dies.
 */
public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final ReviewServiceConnection connection;

    public BinderDeathRecipient(ReviewServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void binderDied() {
        connection.notifyBinderDied();
    }
}
