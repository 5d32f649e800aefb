/*
 * Reports the outcome of a print job through its own Binder interface, which has the same two
 * calls as IOnPrinterListener: onSuccess with no data and onError with an int code. The descriptor
 * differs, so a binder for one interface is not accepted as the other. Stub.asInterface returns a
 * local implementation directly or wraps a remote binder in Proxy. Proxy marshals the token and
 * arguments under numbered transactions, which Stub.onTransact reads back in the same order before
 * calling the implementation.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a print job.
 */
public interface IOnPrinterListenerF100 extends IInterface {
    public static abstract class Stub extends Binder implements IOnPrinterListenerF100 {
        /**
         * This token differs from IOnPrinterListener's, so a binder implementing that interface is
         * not found by queryLocalInterface here, and its calls fail enforceInterface on this side.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100";
        /**
         * Numbering is positional: onSuccess is FIRST_CALL_TRANSACTION and onError is one higher;
         * both the sender and the receiver depend on this.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnPrinterListenerF100 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process object is returned as is, so calls on it run directly without going
            // through a Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOnPrinterListenerF100) {
                return (IOnPrinterListenerF100) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    // No arguments follow the token for onSuccess, so the call is made straight
                    // after the check.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads back the single int that Proxy.onError wrote after the token.
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than the two calls and INTERFACE_TRANSACTION fall through to
                    // Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOnPrinterListenerF100 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so the caller waits for the remote
                    // onSuccess to return.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // Surfaces on the calling side any exception the listener reported in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether transact succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onSuccess() throws RemoteException;
    void onError(int errorCode) throws RemoteException;
}
