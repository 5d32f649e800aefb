/*
 * Base for client-side holders of a Binder proxy to the transaction service. It rebuilds the
 * connection on demand, registers itself for death notifications and releases everything on
 * tearDown. Subclasses store the proxy through setProxy and getExistingProxyInstance, and connect
 * in establishBinderLink. getProxy checks validity through TransactionServiceConnector, reconnects
 * when needed, and then links to death once. prepareForMethod is the guard used before remote
 * calls: it logs the call and reports whether a proxy exists.
 */
package com.solralio.commerce.payment;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.Map;
import java.util.NoSuchElementException;

abstract class ProxyManager<T extends IInterface> implements IBinder.DeathRecipient, IInterface {
    private final Context mContext;
    private final String mTag;
    private boolean mIsLinkedToDeath;

    ProxyManager(String tag, Context context, Map ecrInformation) {
        mTag = tag;
        // The application context is kept so that holding this manager does not retain an
        // Activity.
        mContext = context.getApplicationContext();
        mIsLinkedToDeath = false;
        // Connects at construction with the given ecrInformation; later getProxy() calls pass null
        // instead.
        getProxy(ecrInformation);
    }

    public void tearDown() {
        T proxy = getProxy();

        if (proxy != null) {
            try {
                // unlinkToDeath throws NoSuchElementException when this recipient was not linked;
                // the exception is logged and teardown continues.
                proxy.asBinder().unlinkToDeath(this, 0);
            } catch (NoSuchElementException e) {
                Log.w(mTag, "Unable to unlink death recipient from transaction binder. " + e.getMessage());
            }
        }
        setProxy(null);

        TransactionServiceConnector.tearDown(mContext);
    }

    @Override
    public void binderDied() {
        logMethodUse("binderDied");
        // Runs when the remote process dies: the dead proxy is dropped, then getProxy tries to
        // reconnect at once.
        setProxy(null);
        getProxy();
    }

    @Override
    public IBinder asBinder() {
        if (getExistingProxyInstance() != null) {
            return getExistingProxyInstance().asBinder();
        }
        return null;
    }

    T getProxy() {
        return getProxy(null);
    }

    T getProxy(Map ecrInformation) {
        // Reconnects only when the connector rejects the existing instance, and clears the stale
        // proxy first.
        if (!TransactionServiceConnector.isConnectionValid(getExistingProxyInstance())) {
            Log.d(mTag, "getProxy not valid.");
            setProxy(null);
            establishBinderLink(ecrInformation);
        }
        checkAndLinkProxy();
        return getExistingProxyInstance();
    }

    void checkAndLinkProxy() {
        // The flag keeps the recipient from being linked twice; it stays false if linkToDeath
        // throws, so the next getProxy tries again.
        if (!isLinkedToDeath()) {
            T proxy = getExistingProxyInstance();
            if (proxy != null) {
                try {
                    proxy.asBinder().linkToDeath(this, 0);
                    setLinkedToDeath(true);
                } catch (RemoteException e) {
                    Log.w(mTag, "Unable to link to transaction manager binder death. " + e.getMessage());
                }
            }
        }
    }

    abstract void establishBinderLink(Map ecrInformation);

    boolean prepareForMethod(String method) {
        logMethodUse(method);

        if (getProxy() != null) {
            return true;
        } else {
            warnMissingProxy(method);
            return false;
        }
    }

    void logMethodUse(String method) {
        Log.i(mTag, "SDK VFITS " + method + ".");
    }

    void warnMissingProxy(String method) {
        Log.w(mTag, "Unable to perform " + method + ". The service is not bound.");
    }

    void errorOccurred(String method, Exception e) {
        String message = "SDK VFITS Exception " + method + ". ";

        if (e != null) {
            message += e.getMessage();
        }

        Log.e(mTag, message);
    }

    abstract void setProxy(T proxy);

    abstract T getExistingProxyInstance();

    Context getContext() {
        return mContext;
    }

    boolean isLinkedToDeath() {
        return mIsLinkedToDeath;
    }

    void setLinkedToDeath(boolean isLinkedToDeath) {
        this.mIsLinkedToDeath = isLinkedToDeath;
    }
}
