/*
 * Defines the Binder IPC contract through which a client gets a transaction manager or a terminal
 * channel from a remote service, and ends a session by token. Stub receives incoming transactions
 * and dispatches them by code to the concrete service's methods. Proxy turns the same calls into
 * Parcels and sends them to the remote binder. Both sides must agree on the descriptor, the
 * transaction codes and the argument order: token string, process type string, map, then the int.
 * asInterface decides whether a caller gets the local object or a Proxy.
 */
package com.solralio.commerce.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ITransactionService extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITransactionService {

        /**
         * Interface token that Proxy writes first and enforceInterface checks on receipt; it is
         * also the answer to INTERFACE_TRANSACTION, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.solralio.commerce.payment.ITransactionService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this stub lets queryLocalInterface on this binder return the stub
            // itself, so in-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITransactionService interface, generating
         * a proxy if needed.
         */
        public static ITransactionService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process the attached stub is returned directly and calls run without
            // Parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITransactionService))) {
                return ((ITransactionService) iin);
            }
            // Otherwise the binder belongs to another process and is wrapped so every call is
            // marshalled.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; a client and service built with different
         * numbers would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_getTransactionManager = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_tearDown = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getTerminalChannel = IBinder.FIRST_CALL_TRANSACTION + 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Each case reads arguments in exactly the order Proxy wrote them; reading out of
            // order misinterprets the parcel.
            switch (code) {
                case TRANSACTION_getTransactionManager: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    // The map is read with this class's loader, which resolves any class-typed
                    // values it contains.
                    java.util.Map _arg2 = data.readHashMap(getClass().getClassLoader());
                    int _arg3 = data.readInt();
                    ITransactionManager _result = this.getTransactionManager(_arg0, _arg1, _arg2, _arg3);

                    // Must come before the result, because Proxy calls readException before
                    // reading the binder.
                    reply.writeNoException();

                    // A null result is sent as a null binder, which asInterface on the caller
                    // turns back into null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                // Nothing is written to the reply, because Proxy sends this call one-way with no
                // reply parcel.
                case TRANSACTION_tearDown: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.tearDown(_arg0);
                    return true;
                }
                case TRANSACTION_getTerminalChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.util.Map _arg2 = data.readHashMap(getClass().getClassLoader());
                    int _arg3 = data.readInt();
                    ITerminalChannel _result = this.getTerminalChannel(_arg0, _arg1, _arg2, _arg3);

                    reply.writeNoException();

                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                // Descriptor queries are answered without enforceInterface, since they carry no
                // interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder, which handles its own system codes.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ITransactionService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public ITransactionManager getTransactionManager(java.lang.String token, java.lang.String processType,
                                                             java.util.Map ecrInformation, int processors) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITransactionManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(processType);
                    _data.writeMap(ecrInformation);
                    _data.writeInt(processors);
                    // Flags 0 make this a blocking call that waits for the service to fill the
                    // reply.
                    mRemote.transact(TRANSACTION_getTransactionManager, _data, _reply, 0);
                    // Rethrows an exception written by the service side before any result is read.
                    _reply.readException();

                    // The returned binder is wrapped via ITransactionManager.Stub.asInterface,
                    // giving either a local object or a proxy.
                    _result = ITransactionManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void tearDown(java.lang.String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    // One-way: the call returns without waiting, takes no reply parcel, and a
                    // failure in the service is not reported back.
                    mRemote.transact(TRANSACTION_tearDown, _data, null,  IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override

            public ITerminalChannel getTerminalChannel(String token, String processType, Map ecrInformation, int processors) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITerminalChannel _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(processType);
                    _data.writeMap(ecrInformation);
                    _data.writeInt(processors);
                    mRemote.transact(TRANSACTION_getTerminalChannel, _data, _reply, 0);
                    _reply.readException();

                    _result = ITerminalChannel.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy itself.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }

    ITransactionManager getTransactionManager(java.lang.String token, java.lang.String processType, java.util.Map ecrInformation, int processors) throws RemoteException;

    void tearDown(java.lang.String token) throws RemoteException;

    ITerminalChannel getTerminalChannel(java.lang.String token, java.lang.String processType, java.util.Map ecrInformation, int processors) throws RemoteException;
}
