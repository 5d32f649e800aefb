/*
 * Defines a one-method Binder callback that delivers an int mode. A Proxy built by asInterface
 * turns each onCompleted call into a Parcel holding the interface token and the mode. It sends
 * that Parcel through the remote IBinder and waits for a reply. On the receiving side,
 * Stub.onTransact checks the token, reads the int and calls the implementer's onCompleted. A
 * process-wide default implementation, set at most once, handles calls whose transaction the
 * remote reports as not handled.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetModeCallback extends IInterface {
    void onCompleted(int mode) throws RemoteException;
    public abstract static class Stub extends Binder implements GetModeCallback {
        /**
         * Transaction code that the Proxy sends and onTransact matches; both sides must agree on
         * it.
         */
        static final int TRANSACTION_onCompleted = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        private static final String DESCRIPTOR
                = "com.brirara.apiservice.aidl.system.telephony.GetModeCallback";

        /**
         * Returns the local object directly when obj belongs to this process and the descriptor
         * matches, so no parcelling happens. Otherwise it wraps obj in a Proxy, and a null binder
         * yields null.
         */
        public static GetModeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetModeCallback) {
                return (GetModeCallback) iin;
            }
            return new GetModeCallback.Stub.Proxy(obj);
        }

        private static class Proxy implements GetModeCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public static GetModeCallback sDefaultImpl;

            @Override
            public void onCompleted(int mode) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even if transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come before the mode, because the receiver's enforceInterface
                    // reads it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // Flags 0 make this a blocking two-way call, so _reply is filled before
                    // transact returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCompleted, _data, _reply, 0);
                    // A false status means the remote did not handle the code. In that case the
                    // call is handed to the default implementation, if one is set, and the reply
                    // is not read.
                    if (!_status && GetModeCallback.Stub.getDefaultImpl() != null) {
                        GetModeCallback.Stub.getDefaultImpl().onCompleted(mode);
                        return;
                    }
                    // Rethrows any exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(GetModeCallback impl) {
            if (GetModeCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
                GetModeCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static GetModeCallback getDefaultImpl() {
            return GetModeCallback.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onCompleted:
                    // Rejects data whose leading token is not this descriptor before reading the
                    // mode.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();

                    this.onCompleted(_arg0);
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * A no-op implementation whose asBinder is null, usable where a callback object is required
     * but nothing should happen.
     */
    class Default implements GetModeCallback {

        @Override
        public void onCompleted(int mode) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
