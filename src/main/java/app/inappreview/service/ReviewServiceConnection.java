package app.inappreview.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.inappreview.ServiceInterfaceFactory;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the connection to the in-app review service.
 */
public final class ReviewServiceConnection {
    /** One handler per service name. */
    public static final Map handlers = new HashMap();

    public final List pendingTasks = new ArrayList();

    public final WeakReference activityRef;

    /** Listeners that get an exception when the binder dies. */
    public final Set failureListeners = new HashSet();

    public ServiceConnection connection;

    /** Guards the failure listeners. */
    public final Object lock = new Object();

    public IInterface service;

    public boolean bound;

    public final Context context;

    /** Signal for when the binder dies. */
    public final IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient(this);

    public final PhoneskyLogger logger;

    /**
     * The name of the service class.
     */
    public final String serviceClassName;

    public final Intent serviceIntent;

    public final AtomicInteger requestCount = new AtomicInteger(0);

    
    /**
     * The serviceClassName and interfaceFactory arguments are not stored, and activityRef always
     * holds null, so activityRef.get() returns null.
     */
    public ReviewServiceConnection(Context ctx, PhoneskyLogger phoneskyLogger,
            String serviceClassName, Intent serviceIntent, ServiceInterfaceFactory interfaceFactory) {
        this.context = ctx;
        this.logger = phoneskyLogger;
        // the given name is ignored, the review service is always used
        this.serviceClassName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        this.serviceIntent = serviceIntent;
        this.activityRef = new WeakReference(null);
    }

    /**
     * Notifies all the listeners registered for binder related failures.
     */
    public void notifyBinderDied() {
        synchronized (lock) {
            // Each listener gets its own RemoteException, whose message is the service name
            // followed by " : Binder has died.".
            for (TaskCompletionSource listener : (Set<TaskCompletionSource>) failureListeners) {
                final String serviceName = String.valueOf(this.serviceClassName);
                String message = serviceName.length() != 0 ? serviceName.concat(" : Binder has died.")
                        : new String(" : Binder has died.");
                listener.trySetException(new RemoteException(message));
            }

            // Clearing under the same lock means each registered listener is told at most once; it
            // must register again to hear of a later death.
            failureListeners.clear();
        }
    }

    /**
     * Gets the Handler or start it, if it has not been started yet.
     *
     * @return the Handler
     */
    public Handler getHandler() {
        // Locking the shared static map means only one HandlerThread is started per service name,
        // even if several connections ask at once.
        synchronized (handlers) {
            if (!handlers.containsKey(serviceClassName)) {
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND. The thread is kept in the map
                // and reused, and this code never quits it.
                HandlerThread thread = new HandlerThread(serviceClassName, 10);
                thread.start();
                // getLooper() blocks until the new thread has prepared its looper, so the Handler
                // always gets a live looper.
                handlers.put(serviceClassName, new Handler(thread.getLooper()));
            }

            return (Handler) handlers.get(serviceClassName);
        }
    }
}
