/*
 * Lets a binder handed out by the payment service be typed as an ITransactionManager: asInterface
 * returns the in-process object when the binder is local, and otherwise wraps it in a Proxy whose
 * only ability is giving the binder back.
 */
package com.solralio.commerce.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the transaction manager handed out by the payment service; nothing in this
 * application calls its methods, so only the binder plumbing is here.
 */
public interface ITransactionManager extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITransactionManager {

        private static final java.lang.String DESCRIPTOR = "com.solralio.commerce.payment.ITransactionManager";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it, as done in
            // asInterface, finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITransactionManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITransactionManager))) {
                return ((ITransactionManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds the remote binder only, so no call can be sent through it.
         */
        private static class Proxy implements ITransactionManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
