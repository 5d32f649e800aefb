/*
 * Lets a client reach two more binders through one service binder. asInterface wraps the service's
 * IBinder, and getPrinter and getSystemInsider each make one blocking transaction that returns
 * another IBinder rather than a typed interface. Stub is the receiving side: onTransact checks the
 * interface token and dispatches by transaction code to the abstract methods a service implements.
 * Proxy is the sending side and writes the same token and code, so both sides must agree on
 * DESCRIPTOR and on the code numbering.
 */
package com.bellevan.apiservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the smartpos service on the F100: hands out the binder of its printer and system module.
 */
public interface IServiceManagerF100 extends IInterface {
    public static abstract class Stub extends Binder implements IServiceManagerF100 {
        /**
         * Interface token written first into every request and checked by enforceInterface; a
         * request carrying a different string is rejected with a SecurityException instead of
         * reaching the implementation.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.IServiceManagerF100";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, so getPrinter is FIRST_CALL_TRANSACTION + 0
         * and getSystemInsider is + 1; reordering or renumbering them breaks any peer built with
         * another numbering.
         */
        static final int TRANSACTION_getPrinter = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getSystemInsider = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local Stub itself when
         * queryLocalInterface finds it in this process, so no parceling happens. Otherwise it
         * returns a new Proxy that marshals each call over Binder.
         */
        public static IServiceManagerF100 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceManagerF100) {
                return (IServiceManagerF100) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads only the token, calls the implementation, then writes the no-exception
         * marker before the binder, which is the order Proxy reads them back in; codes not listed
         * fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSystemInsider: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSystemInsider();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceManagerF100 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPrinter, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSystemInsider() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSystemInsider, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    IBinder getPrinter() throws RemoteException;
    IBinder getSystemInsider() throws RemoteException;
}
