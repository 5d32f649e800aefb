/*
 * Defines a one-method Binder contract for switchDebug. Stub handles TRANSACTION_switchDebug by
 * reading the int argument, calling switchDebug and replying with its int result. Proxy writes the
 * interface token and argument, makes a blocking transact and reads the result back. asInterface
 * returns the Stub itself for an in-process service and a Proxy otherwise, so callers see the same
 * interface either way. Both sides must share DESCRIPTOR and the transaction code.
 */
package com.bellevan.apiservice.aidl.systeminsider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the F100 system module.
 */
public interface ISystemInsiderF100 extends IInterface {
    public static abstract class Stub extends Binder implements ISystemInsiderF100 {
        /**
         * Token written by Proxy and checked by enforceInterface; a mismatch rejects the call
         * before any argument is read.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.systeminsider.ISystemInsiderF100";
        static final int TRANSACTION_switchDebug = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Lets asInterface find this object through queryLocalInterface when caller and
            // service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when one is attached under DESCRIPTOR,
         * and otherwise a new Proxy.
         */
        public static ISystemInsiderF100 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemInsiderF100) {
                return (ISystemInsiderF100) iin;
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
                case TRANSACTION_switchDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.switchDebug(_arg0);
                    // writeNoException must come before the result, because Proxy calls
                    // readException before reading the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    // Any other code falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISystemInsiderF100 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int switchDebug(int logFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(logFlag);
                    mRemote.transact(Stub.TRANSACTION_switchDebug, _data, _reply, 0);
                    // Rethrows an exception the service reported, so _result is read only after a
                    // normal reply.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Recycled in finally, so the pooled parcels go back even when the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * logFlag goes to the service unchanged; the int returned is the service's status.
     */
    int switchDebug(int logFlag) throws RemoteException;
}
