/*
 * Carries a single one-way call, handleResponse with a status string, from the peripherals service
 * back to this process over a binder. The Proxy sends it with FLAG_ONEWAY, so the sender neither
 * waits nor learns of failures in the receiver. The Stub subclass receives the call in onTransact
 * and runs handleResponse.
 */
package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the peripherals service: the status an asynchronous request ended with.
 */
public interface IAsyncCallback extends IInterface {
    public static abstract class Stub extends Binder implements IAsyncCallback {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IAsyncCallback";
        static final int TRANSACTION_handleResponse = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAsyncCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local implementation is returned directly, in which case handleResponse runs
            // synchronously on the caller's thread instead of through the binder.
            if (iin instanceof IAsyncCallback) {
                return (IAsyncCallback) iin;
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
                case TRANSACTION_handleResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null status sent by the Proxy arrives here as null.
                    String _arg0 = data.readString();
                    // No reply is written, because the one-way sender passes no reply parcel and
                    // never reads one.
                    this.handleResponse(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAsyncCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void handleResponse(String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(status);
                    // transact can still throw RemoteException, for instance when the remote
                    // process has died; the parcel is recycled in finally either way.
                    mRemote.transact(Stub.TRANSACTION_handleResponse, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void handleResponse(String status) throws RemoteException;
}
