/*
 * Keeps a single binding per process to the transaction service and hands out remote interfaces
 * obtained through it. All state is static and shared: the bind state, the cached service
 * interface, the client id and the set of client ServiceConnections that receive the connection
 * callbacks. getServiceBinder returns a cached binder that is still alive, or starts binding. Off
 * the main thread it waits on CONNECTION_LOCK until onServiceConnected notifies it, up to a retry
 * limit; on the main thread it returns null and relies on the callback instead.
 * getTransactionBinder and getTerminalChannelBinder then request their objects from that service,
 * and tearDown resets everything.
 */
package com.solralio.commerce.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The {@code TransactionServiceConnector} is responsible for establishing a connection
 * with the {@link android.app.Service} used to send and receive {@link TransactionEvent}s.
 *
 * The client attaches a standard {@link ServiceConnection} to get
 * notified when the service is either bound or unbound.
 *
 */

public class TransactionServiceConnector
{
    private static final String TAG = TransactionServiceConnector.class.getSimpleName();

    /**
     * The binding action is the AIDL interface's fully qualified class name.
     */
    public static final String ACTION_TRANSACTION_SERVICE = ITransactionService.class.getName();

    public static final String TRANSACTION_APPLICATION_PACKAGE = "com.solralio.commerce.payment.service";

    public static final ComponentName TRANSACTION_SERVICE_COMPONENT_NAME =
            new ComponentName(TRANSACTION_APPLICATION_PACKAGE, TRANSACTION_APPLICATION_PACKAGE + ".TransactionService");

    /**
     * Extra that holds via an intent the Client Identifier for the service.
     */
    public static final String EXTRA_CLIENT_IDENTIFIER = "com.solralio.commerce.payment.intent.extra.CLIENT_IDENTIFIER";

    public static final String[] TRANSACTION_SERVICE_PERMISSIONS =
            {"com.solralio.commerce.manifest.permission.TRANSACTION_SERVICE"};

    /** Handles binding to the service. */
    private static final ServiceConnection SERVICE_CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (CONNECTION_LOCK) {
                // Set under CONNECTION_LOCK so that a thread waiting in getServiceBinder sees the
                // new binder when it wakes.
                sITransactionService = ITransactionService.Stub.asInterface(service);
                sBindState = BindState.BOUND;
                try {
                    // Linking lets binderDied clear the cached state if the service process dies;
                    // a failure is only logged, and the state stays BOUND.
                    service.linkToDeath(DEATH_RECIPIENT, 0);
                } catch (RemoteException re) {
                    Log.w(TAG, "Unable to link to death for service binder.");
                }
                // proxy the connection
                for (ServiceConnection clientConnection : CLIENT_CONNECTIONS) {
                    clientConnection.onServiceConnected(name, service);
                }
                // Wakes every thread blocked in CONNECTION_LOCK.wait in getServiceBinder, ending
                // its wait early.
                CONNECTION_LOCK.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder and leaving BINDING means the next getServiceBinder call binds
            // again instead of waiting.
            sITransactionService = null;
            sBindState = BindState.DISCONNECTED;
            // proxy the disconnection
            for (ServiceConnection clientConnection : CLIENT_CONNECTIONS) {
                clientConnection.onServiceDisconnected(name);
            }
        }
    };

    /** Handles loss of binder link. */
    private static final IBinder.DeathRecipient DEATH_RECIPIENT = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Only the cached state is reset; client connections are not told here.
            sBindState = BindState.DISCONNECTED;
            sITransactionService = null;
        }
    };

    /**
     * As a set, attaching the same connection twice forwards each callback to it only once.
     */
    private static final HashSet<ServiceConnection> CLIENT_CONNECTIONS =
            new HashSet<ServiceConnection>();

    private static final Object CONNECTION_LOCK = new Object();

    /**
     * Computed once on first use and then reused for the life of the process.
     */
    private static String sClientId = null;
    private static enum BindState {INITIAL, BINDING, BOUND, DISCONNECTED};
    private static BindState sBindState = BindState.INITIAL;
    private static ITransactionService sITransactionService = null;

    @SuppressWarnings("unchecked")
    public static ITransactionManager getTransactionBinder(Context context, Map options) {
        Log.d(TAG, "getTransactionBinder");
        ITransactionManager binder = null;
        ITransactionService txnService = getServiceBinder(context);
        if (txnService != null) {
            try {
                // A null map is replaced so the default name can be added; a non-null map from the
                // caller is modified in place.
                if (options == null) {
                    options = new HashMap<String, String>();
                }
                if (!options.containsKey("DEVICE_APPLICATION_NAME_KEY"))
                {
                    // A labelRes of 0 means the application label is not a string resource, so the
                    // key is left absent rather than filled.
                    int labelRes = context.getApplicationInfo().labelRes;
                    if (labelRes != 0)
                    {
                        options.put("DEVICE_APPLICATION_NAME_KEY", context.getString(labelRes));
                    }
                }
                // Returns null, not an exception, when the service is unavailable or the remote
                // call fails.
                binder = txnService.getTransactionManager(getClientId(context), "1.9", options, 13);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to get transaction manager from service. " + e.getMessage());
            }
        }
        return binder;
    }

    @SuppressWarnings("unchecked")
    public static ITerminalChannel getTerminalChannelBinder(Context context, Map options) {
        ITerminalChannel binder = null;
        ITransactionService txnService = getServiceBinder(context);
        if (txnService != null) {
            String id = getClientId(context);
            try {
                binder = txnService.getTerminalChannel(id, "1.9", options, 13);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to get transaction manager from service. " + e.getMessage());
            }
        }
        return binder;
    }

    public static ITransactionService getServiceBinder(Context context) {
        Log.i(TAG, "getServiceBinder " + "sITransactionService: " + sITransactionService);
        // Fast path: a cached binder whose process is still alive is returned without touching the
        // bind state.
        if (isConnectionValid(sITransactionService)) {
            return sITransactionService;
        }
        sITransactionService = null;
        ITransactionService intermediate = null;
        boolean bound = true;
        // Only threads other than the main thread may block, because the ServiceConnection
        // callbacks arrive on the main thread and waiting there would stop onServiceConnected from
        // running.
        boolean shouldBlockForBinding = (Looper.getMainLooper() != Looper.myLooper());
        Context applicationContext = context.getApplicationContext();
        Log.d(TAG, "getServiceBinder shouldBlockForBinding: " + shouldBlockForBinding +
                "\n\tsBindState: " + sBindState.name());
        if (shouldBlockForBinding) {
            synchronized (CONNECTION_LOCK) {
                //Perform binding serially
                if ((sBindState != BindState.BINDING) && !bindToService(applicationContext, null)) {
                    bound = false;
                }
                if (bound) {
                    sBindState = BindState.BINDING;
                    int bindingCheckCount = 0;
                    //Wait for the service connection, limited to a retry count
                    while(bindingCheckCount < 5 && sITransactionService == null) {
                        try {
                            // wait releases CONNECTION_LOCK, which lets onServiceConnected take
                            // the lock and call notifyAll.
                            CONNECTION_LOCK.wait(400);    //allow service to update its status
                        } catch (InterruptedException ie) {
                            // An interrupted wait is logged and counted as one of the five rounds.
                            Log.w(TAG, "Interrupted while waiting on binding.", ie);
                        } finally {
                            Log.d(TAG, "Done waiting." +
                                        "\nbindingCheckCount: " + bindingCheckCount + "." +
                                        "\nintermediate: " + sITransactionService);
                        }
                        bindingCheckCount++;
                    }
                }
                if (sITransactionService != null) {
                    intermediate = sITransactionService;
                }
                else if (bound) {
                    // After a timeout the state stays BINDING, so later callers wait for this
                    // binding instead of starting another.
                    Log.e(TAG, "Unable to bind to service, still waiting for the binding to complete.");
                }
            }
        }
        else {
            // The main-thread path never waits and returns null even when binding starts; a later
            // call picks up the binder once the callback has cached it.
            if (!(sBindState == BindState.BINDING) && !bindToService(applicationContext, null)) {
                bound = false;
            }
            if (bound) {
                sBindState = BindState.BINDING;
                //We don't have to wait here, received call back will update service
                //status through the service binder object.
            }
        }
        if (!bound) {
            // Resetting to INITIAL after a failed bind lets the next call try to bind again.
            sBindState = BindState.INITIAL;
            Log.e(TAG, "Unable to bind to service, check permissions and other system settings.");
        }
        return intermediate;
    }

    /**
     * Attaches a new {@link ServiceConnection} to the {@code TransactionServiceConnector}.
     * @param connection    The {@link ServiceConnection} to attach.
     * @see #bindToService(android.content.Context, ServiceConnection)
     */
    public static void attachServiceConnection(ServiceConnection connection) {
        // The internal connection is excluded because, if it were in the set, its own forwarding
        // loop would call it back recursively.
        if ((connection != null) && (connection != SERVICE_CONNECTION)) {
            CLIENT_CONNECTIONS.add(connection);
        }
    }

    /**
     * Detaches a {@link ServiceConnection} from the {@code TransactionServiceConnector}.
     * @param connection    The {@link ServiceConnection} to detach.
     */
    public static void detachServiceConnection(ServiceConnection connection) {
        if ((connection != null) && (connection != SERVICE_CONNECTION)) {
            CLIENT_CONNECTIONS.remove(connection);
        }
    }

    /**
     * Tears down the client and unbinds the service connection.
     * @param context The context used to bind the service.
     */
    public static void tearDown(Context context) {
        // Removes all client connections.
        CLIENT_CONNECTIONS.clear();
        // clean up the service binder
        if (sITransactionService != null) {
            try {
                // unlinkToDeath throws NoSuchElementException when no link exists, for example
                // after linkToDeath failed in onServiceConnected.
                sITransactionService.asBinder().unlinkToDeath(DEATH_RECIPIENT, 0);
            } catch (NoSuchElementException nsee) {
                Log.w(TAG, "Unable to unlink death recipient from service binder. " + nsee.getMessage());
            }
            // The remote tearDown is sent only while the binder is alive, and identifies this
            // client by the cached sClientId.
            if (isConnectionValid(sITransactionService)) {
                try {
                    sITransactionService.tearDown(sClientId);
                } catch (RemoteException re) {
                    Log.w(TAG, "Unable to tear down client. " + re.getMessage());
                }
            }
            sITransactionService = null;
        }
        // Reset before unbinding, so the next getServiceBinder call starts a fresh bind.
        sBindState = BindState.INITIAL;
        try {
            // unbind the service
            context.unbindService(SERVICE_CONNECTION);
        } catch (IllegalArgumentException iae) {
            // unbindService() throws when the service is not bound; nothing to do.
        }
    }

    //<editor-fold desc="Private Support Methods">

    /**
     * Binds to the {@link android.app.Service} that handles the {@link TransactionEvent}s.
     * @param context   the context to used for binding
     * @return          true if the {@link android.app.Service} is found.
     */
    public static boolean bindToService(Context context, ServiceConnection serviceConnection)
    {
        Log.i(TAG, "bindToService");
        // The optional caller connection is registered before binding so it receives the upcoming
        // onServiceConnected; null is ignored.
        attachServiceConnection(serviceConnection);
        final Intent intent = getIntentForBinding(context, ACTION_TRANSACTION_SERVICE, TRANSACTION_SERVICE_PERMISSIONS);
        if (intent != null) {
            intent.putExtra(EXTRA_CLIENT_IDENTIFIER, getClientId(context));
            // True only means the bind request was accepted; the binder arrives later in
            // SERVICE_CONNECTION, and BIND_AUTO_CREATE starts the service if it is not already
            // running.
            return context.bindService(intent, SERVICE_CONNECTION, Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    static boolean isConnectionValid(IInterface connection) {
        // Null, or a binder whose hosting process has died, counts as invalid.
        return (connection != null) && (connection.asBinder().isBinderAlive());
    }

    private static String getClientId(Context context) {
        if (sClientId == null) {
            Context applicationContext = context.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            String version = "0";
            try {
                version =  applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                Log.i(TAG, "Unable to get package information.", e);
            }
            // The id is the package name and version name joined by "_", for example
            // "com.example.pos_2.1", or "com.example.pos_0" when the package lookup fails.
            sClientId =  packageName + "_" + version;
        }
        return sClientId;
    }

    private static Intent getIntentForBinding(Context context, String action, String[] requiredPermissions) {
        Intent intent = new Intent(action);
        ResolveInfo info = null;
        PackageManager pm = context.getPackageManager();
        //noinspection ConstantConditions
        if (requiredPermissions != null && requiredPermissions.length > 0) {
            // Only packages that hold all of the required permissions are considered, and the
            // first one exposing a matching service wins, in the order PackageManager returns
            // them.
            List<PackageInfo> packages = pm.getPackagesHoldingPermissions(requiredPermissions, 0);
            for (PackageInfo packageInfo : packages) {
                Intent intentCopy = new Intent(intent);
                intentCopy.setPackage(packageInfo.packageName);
                List<ResolveInfo> services = pm.queryIntentServices(intentCopy, PackageManager.GET_META_DATA);
                if (services != null && !services.isEmpty()) {
                    // Get the first service that satisfies the permission requirements
                    info = services.get(0);
                    break;
                }
            }
        }
        else {
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                // Get the first matching service
                info = services.get(0);
            }
        }
        if (info != null) {
            String packageName = info.serviceInfo.packageName;
            String className = info.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            Intent finalIntent = new Intent(intent);
            // The resolved component makes the intent explicit, as bindService requires on newer
            // Android versions.
            finalIntent.setComponent(component);
            return finalIntent;
        } else {
            Log.w(TAG, "Unable to locate a service for action " + action + ".");
            // With no matching service, bindToService returns false and getServiceBinder resets
            // the state to INITIAL.
            return null;
        }
    }
    //</editor-fold>
}
