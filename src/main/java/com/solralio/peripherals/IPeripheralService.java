/*
 * Defines the binder contract for three calls to the peripherals service: opening the cash drawer
 * with a callback, and reading and setting the scanner status as a string. Stub is the
 * service-side base. It decodes each incoming transaction code, checks the interface token, calls
 * the matching abstract method and writes the reply. Proxy is the client side: it writes the same
 * token and arguments in the same order, sends the transaction and reads the reply. Both sides
 * must agree on the descriptor, the transaction numbers and the parcel layout of each call, so a
 * change to one side must be made to the other.
 */
package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the peripherals service that PeripheralManager binds: the cash drawer and the scanner status.
 */
public interface IPeripheralService extends IInterface {
    public static abstract class Stub extends Binder implements IPeripheralService {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IPeripheralService";
        /**
         * Transaction numbers are offsets from FIRST_CALL_TRANSACTION and identify each call on
         * the wire; renumbering one breaks any peer that still uses the old numbers.
         */
        static final int TRANSACTION_openCashDrawer = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getScannerStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setScannerStatus = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPeripheralService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process yields the Stub itself, so its calls skip parceling;
            // any other binder is wrapped in a Proxy that transacts across processes.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPeripheralService) {
                return (IPeripheralService) iin;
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
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openCashDrawer: {
                    // enforceInterface throws when the token the Proxy wrote first does not match
                    // the descriptor, so a parcel meant for another interface is rejected before
                    // its arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    IAsyncCallback _arg0 = IAsyncCallback.Stub.asInterface(data.readStrongBinder());
                    this.openCashDrawer(_arg0);
                    // The no-exception marker is written before any result, which matches the
                    // Proxy calling readException before readString.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScannerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getScannerStatus();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setScannerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setScannerStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPeripheralService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void openCashDrawer(IAsyncCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the Stub turns it back into a
                    // null IAsyncCallback through asInterface.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous, so transact blocks until the service has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_openCashDrawer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getScannerStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScannerStatus, _data, _reply, 0);
                    _reply.readException();
                    // The string is read only after readException, in the order the Stub wrote
                    // them: exception marker first, then result.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setScannerStatus(String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(status);
                    mRemote.transact(Stub.TRANSACTION_setScannerStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void openCashDrawer(IAsyncCallback callback) throws RemoteException;
    String getScannerStatus() throws RemoteException;
    void setScannerStatus(String status) throws RemoteException;
}
