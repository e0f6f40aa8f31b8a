package app.inappreview;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the review service's binder into its interface.
 */
public interface ServiceInterfaceFactory {
    IInterface create(IBinder binder);
}
