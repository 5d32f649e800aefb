/*
 * Defines a Binder callback interface for firmware upload progress, with the Stub and Proxy
 * classes that carry it across processes. A sender calls Proxy methods, which write the interface
 * token and arguments into a Parcel and send them as one-way transactions. The receiving Stub
 * checks the token in onTransact, reads the arguments in the same order, and dispatches to its own
 * abstract methods by transaction code. Only onTransferring carries data, a single int progress
 * value; the other four calls carry only the token.
 */
package com.solralio.cardreader.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * @hide
 */
public interface ISoftwareUploadListener extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISoftwareUploadListener {
        /**
         * The proxy writes this string as the interface token and the stub checks it, so both
         * sides must use exactly the same text; it is also the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR =
                "com.solralio.cardreader.client.ISoftwareUploadListener";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering here makes queryLocalInterface on this binder return this object, which
            // lets asInterface skip the proxy within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.solralio.cardreader.client.ISoftwareUploadListener
         * interface, generating a proxy if needed.
         */
        public static ISoftwareUploadListener asInterface(IBinder obj) {
            // A null binder gives a null listener rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process the local stub is returned and calls are plain Java calls;
            // otherwise a Proxy wraps the remote binder.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iface != null) && (iface instanceof ISoftwareUploadListener))) {
                return ((ISoftwareUploadListener) iface);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query without checking a token, since the query
                // carries none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTransferring: {
                    // enforceInterface throws a SecurityException when the token does not match
                    // the descriptor, so calls meant for another interface are rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly the single int that the proxy's onTransferring writes; adding
                    // an argument requires matching reads and writes on both sides.
                    int _arg0 = data.readInt();
                    this.onTransferring(_arg0);
                    // Returns true without writing a reply, because the proxy sends these calls
                    // one-way and passes no reply parcel.
                    return true;
                }
                case TRANSACTION_onVerifying: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onVerifying();
                    return true;
                }
                case TRANSACTION_onInstalling: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onInstalling();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailure();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Proxy and Stub. A peer
         * compiled with different values would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onTransferring = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onVerifying = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onInstalling = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onFailure = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Used only when the binder is not local, turning each method call into a Binder
         * transaction.
         */
        private static class Proxy implements ISoftwareUploadListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTransferring(int progress) throws RemoteException {
                // The parcel comes from the system pool and is recycled in finally even if
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    // FLAG_ONEWAY makes transact return without waiting, so there is no reply, and
                    // exceptions in the receiver do not reach this caller.
                    this.mRemote.transact(Stub.TRANSACTION_onTransferring, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onVerifying() throws RemoteException {
                // Same pattern as onTransferring, but the parcel carries only the interface token.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onVerifying, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onInstalling() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onInstalling, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailure() throws RemoteException {
                // Failure is signalled one-way like the other events, so the sender gets no
                // confirmation that it arrived.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onFailure, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                // The success event follows the same token-only, one-way pattern.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /** Called during the transferring phase of the firmware update.
      * @param progress - progress percentage of transferring */
    void onTransferring(int progress) throws RemoteException;

    /** Called during the verifying phase of the firmware update. */
    void onVerifying() throws RemoteException;

    /** Called during the installing phase of the firmware update. */
    void onInstalling() throws RemoteException;

    /** Called when firmware update has failed. */
    void onFailure() throws RemoteException;

    /** Called when firmware update finished successfully. */
    void onSuccess() throws RemoteException;
}
