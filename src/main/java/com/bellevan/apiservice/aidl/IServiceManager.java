/*
 * Defines a binder interface whose twelve no-argument methods each return the IBinder of one
 * device module from a service. Stub is the service side: it registers under DESCRIPTOR, and
 * onTransact maps each transaction code to its abstract getter and writes the result into the
 * reply. Proxy is the client side: each method writes the interface token, sends its code through
 * transact and reads back either an exception or the binder. asInterface picks between the two, so
 * callers only deal with the IServiceManager type.
 */
package com.bellevan.apiservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the smartpos service (F200 and later): hands out the binder of each device module.
 */
public interface IServiceManager extends IInterface {
    /**
     * Extended by the service implementation, which supplies the twelve getters while this class
     * does the marshalling.
     */
    public static abstract class Stub extends Binder implements IServiceManager {
        /**
         * The proxy writes this token at the front of every request and enforceInterface checks
         * it; attachInterface and queryLocalInterface also key on it, so both sides must use the
         * identical string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.IServiceManager";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order. Client and service
         * must share this numbering; inserting or reordering a method shifts every later code and
         * sends calls to the wrong getter.
         */
        static final int TRANSACTION_getEmv = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getKeyManager = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getKeyManagerDb = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getNfcReader = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPrinter = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getIcReader = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getPsamReader = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getLed = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getBuzzer = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getRTC = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getMagReader = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * Registering under DESCRIPTOR makes queryLocalInterface on this object return the object
         * itself, which asInterface uses to skip marshalling within one process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServiceManager asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the real object is returned, and calls then run directly without
            // Parcels.
            if (iin instanceof IServiceManager) {
                return (IServiceManager) iin;
            }
            // Any other binder is wrapped without checking here that the remote side implements
            // this interface.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor, without reading the
                // data Parcel.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getEmv: {
                    // enforceInterface reads and checks the token; a caller with a different token
                    // gets a SecurityException instead of a result.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getEmv();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException first and reads the binder only after it.
                    reply.writeNoException();
                    // A null result is written as a null binder, and the proxy's readStrongBinder
                    // then returns null.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getKeyManager: {
                    data.enforceInterface(DESCRIPTOR);
                    // For calls from another process, the getter runs on a binder thread of the
                    // service, not on its main thread.
                    IBinder _result = this.getKeyManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getKeyManagerDb: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same sequence as getEmv: check the token, call the getter, write the header
                    // and then the binder.
                    IBinder _result = this.getKeyManagerDb();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getNfcReader: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply layout must match the read order in the proxy's getNfcReader.
                    IBinder _result = this.getNfcReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    // getPrinter follows the same token, call, header, binder order.
                    IBinder _result = this.getPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any change to this reply layout has to be mirrored in Proxy.getDevice.
                    IBinder _result = this.getDevice();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getIcReader: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern; the code here must stay equal to the one Proxy.getIcReader
                    // sends.
                    IBinder _result = this.getIcReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPsamReader: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same token check and reply layout as the other cases.
                    IBinder _result = this.getPsamReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getLed: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern for getLed.
                    IBinder _result = this.getLed();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getBuzzer: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern for getBuzzer.
                    IBinder _result = this.getBuzzer();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getRTC: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern for getRTC.
                    IBinder _result = this.getRTC();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getMagReader: {
                    data.enforceInterface(DESCRIPTOR);
                    // Last code in the table; a method added after it would take
                    // FIRST_CALL_TRANSACTION + 12.
                    IBinder _result = this.getMagReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // Codes not listed, such as a method a newer client added, go to Binder's default
                // handling, which returns false for unknown codes.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: holds the remote binder and turns each method into one synchronous
         * transact.
         */
        private static class Proxy implements IServiceManager {
            /**
             * Never null, since only asInterface builds a Proxy and it does so only for a non-null
             * binder.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy.
                return mRemote;
            }

            @Override
            public IBinder getEmv() throws RemoteException {
                // Both Parcels come from the framework pool and go back to it in the finally block
                // on every path, a thrown RemoteException included.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    // The token goes first, matching the enforceInterface read on the service
                    // side.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: it blocks until the service has written
                    // the reply, and a dead service process surfaces here as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getEmv, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the binder
                    // is read.
                    _reply.readException();
                    // May be null when the service returned no binder for this module.
                    _result = _reply.readStrongBinder();
                } finally {
                    // _result was read before this point, so recycling both Parcels loses nothing.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getKeyManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as getEmv; TRANSACTION_getKeyManager must stay paired with the
                    // stub's case.
                    mRemote.transact(Stub.TRANSACTION_getKeyManager, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getKeyManagerDb() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getKeyManagerDb.
                    mRemote.transact(Stub.TRANSACTION_getKeyManagerDb, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getNfcReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getNfcReader.
                    mRemote.transact(Stub.TRANSACTION_getNfcReader, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getPrinter; a null reply binder comes back as
                    // null.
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
            public IBinder getDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getDevice.
                    mRemote.transact(Stub.TRANSACTION_getDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getIcReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getIcReader.
                    mRemote.transact(Stub.TRANSACTION_getIcReader, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPsamReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getPsamReader.
                    mRemote.transact(Stub.TRANSACTION_getPsamReader, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getLed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getLed.
                    mRemote.transact(Stub.TRANSACTION_getLed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getBuzzer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getBuzzer.
                    mRemote.transact(Stub.TRANSACTION_getBuzzer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getRTC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getRTC.
                    mRemote.transact(Stub.TRANSACTION_getRTC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMagReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence with TRANSACTION_getMagReader, the last code in the table.
                    mRemote.transact(Stub.TRANSACTION_getMagReader, _data, _reply, 0);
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

    /**
     * Each getter returns a module's IBinder without converting it, possibly null, and throws
     * RemoteException when the call cannot complete.
     */
    IBinder getEmv() throws RemoteException;
    IBinder getKeyManager() throws RemoteException;
    IBinder getKeyManagerDb() throws RemoteException;
    IBinder getNfcReader() throws RemoteException;
    IBinder getPrinter() throws RemoteException;
    IBinder getDevice() throws RemoteException;
    IBinder getIcReader() throws RemoteException;
    IBinder getPsamReader() throws RemoteException;
    IBinder getLed() throws RemoteException;
    IBinder getBuzzer() throws RemoteException;
    IBinder getRTC() throws RemoteException;
    IBinder getMagReader() throws RemoteException;
}
