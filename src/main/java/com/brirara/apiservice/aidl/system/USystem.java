/*
 * Binder plumbing for a hub interface whose thirteen calls each take no arguments and return an
 * untyped IBinder, handing out further remote objects. Every Proxy method follows one pattern:
 * write the interface token, transact under the method's code, fall back to the static default
 * implementation on a false status, then read the exception header and a strong binder.
 * Stub.onTransact mirrors it: check the token, call the local getter, then write the no-exception
 * header and the binder. The code constants and the read and write order form the contract shared
 * by both ends.
 */
package com.brirara.apiservice.aidl.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module USystem of the device service, reached through UDeviceService.
 */
public interface USystem extends IInterface {
    /**
     * Each getter returns a raw IBinder rather than a typed interface, so the caller chooses which
     * asInterface to apply; a null result comes through as null.
     */
    IBinder getUsb() throws RemoteException;
    IBinder getKeyChain() throws RemoteException;
    IBinder getProcess() throws RemoteException;
    IBinder getSetting() throws RemoteException;
    IBinder getStorage() throws RemoteException;
    IBinder getKeyboard() throws RemoteException;
    IBinder getStatusBar() throws RemoteException;
    IBinder getTelephony() throws RemoteException;
    IBinder getApplication() throws RemoteException;
    IBinder getSystemProperty() throws RemoteException;
    IBinder getInputManager() throws RemoteException;
    IBinder getLocation() throws RemoteException;
    IBinder getNfc() throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements USystem {
        /**
         * Every Default getter returns null. With Default set as the fallback, an unhandled call
         * looks the same as a server that returned no binder.
         */
        @Override
        public IBinder getUsb() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getKeyChain() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getProcess() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getSetting() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getStorage() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getKeyboard() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getStatusBar() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getTelephony() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getApplication() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getSystemProperty() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getInputManager() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getLocation() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getNfc() throws RemoteException {
            return null;
        }

        /**
         * Default also has no binder of its own to send anywhere.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements USystem {
        /**
         * This string is the key for attachInterface and queryLocalInterface and the reply to
         * INTERFACE_TRANSACTION, so both ends must use exactly the same one.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.USystem";

        /**
         * Codes run from FIRST_CALL_TRANSACTION (1) upward in declaration order: getUsb is 1,
         * getKeyChain 2, and so on. Inserting a method in the middle shifts every later code, so a
         * peer with the old numbering would run a different getter.
         */
        static final int TRANSACTION_getUsb = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getKeyChain = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProcess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSetting = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getStorage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getKeyboard = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getStatusBar = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getTelephony = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getApplication = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSystemProperty = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getInputManager = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getLocation = IBinder.FIRST_CALL_TRANSACTION + 11;
        /**
         * getNfc has the highest code, FIRST_CALL_TRANSACTION + 12 = 13; any larger code reaches
         * Binder.onTransact.
         */
        static final int TRANSACTION_getNfc = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Attaching here lets queryLocalInterface on this binder return this object, which is how
         * asInterface avoids a Proxy in-process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static USystem asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that is not a USystem is not cast;
            // it gets a Proxy instead.
            if (iin != null && iin instanceof USystem) {
                return (USystem) iin;
            }
            // A new Proxy per call; two calls with one binder give two wrappers around the same
            // remote.
            return new USystem.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor reply needs no token check and writes no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getUsb: {
                    // enforceInterface compares the token the Proxy wrote with DESCRIPTOR and
                    // throws SecurityException on a mismatch, so getUsb never runs for a parcel
                    // meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getUsb();
                    // The Proxy reads the exception header before the binder, so the header must
                    // be written first; if the getter throws, neither is written here.
                    reply.writeNoException();
                    // writeStrongBinder accepts null. A binder living in this process is written
                    // so the receiver gets a proxy to it, or the same object when the receiver
                    // shares the process.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // From here down to getNfc, each case repeats the getUsb steps with its own code
                // and getter: token check, call, header, binder.
                case TRANSACTION_getKeyChain: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getKeyChain();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getProcess();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSetting();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // Code 5 is routed to getStorage; the Proxy's getStorage sends the same constant.
                case TRANSACTION_getStorage: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getStorage();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getKeyboard: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getKeyboard();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getStatusBar: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getStatusBar();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getTelephony: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getTelephony();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getApplication();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // Code 10 is routed to getSystemProperty.
                case TRANSACTION_getSystemProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSystemProperty();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getInputManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getInputManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getLocation();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // Code 13, the last one handled; nothing follows the binder in the reply.
                case TRANSACTION_getNfc: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getNfc();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Binder.onTransact returns false for codes it does not know. On the calling side,
            // that false status is what lets the Proxy switch to the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements USystem {
            /**
             * The binder given to asInterface; asBinder returns it unchanged so this proxy can
             * itself be passed across processes.
             */
            private IBinder mRemote;
            /**
             * Static, so every Proxy of this interface in the process sees the same fallback,
             * including proxies created before it was set.
             */
            public static USystem sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder getUsb() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block on every
                // exit: the normal return, the early fallback return, and an exception from
                // transact or readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so transact blocks until the server has
                    // written the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getUsb, _data, _reply, 0);
                    // The fallback is used only when the code went unhandled and a default exists;
                    // with no default, the reply is read as usual.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getUsb();
                    }
                    // readException rethrows an exception the server recorded in the reply; after
                    // writeNoException it only consumes the header.
                    _reply.readException();
                    // Yields null when the server wrote null. A binder from another process comes
                    // back as a proxy object that stays usable after the parcel is recycled.
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getKeyChain() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as code 2, which the Stub routes to getKeyChain.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyChain, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback's return value goes straight to the caller, with no parcel
                        // involved, so a local Binder from the default comes back as that very
                        // object.
                        return Stub.getDefaultImpl().getKeyChain();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 3 selects getProcess on the server.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getProcess, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProcess();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 4 selects getSetting.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSetting, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSetting();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getStorage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 5; it must stay equal to the constant the Stub switches on for
                    // getStorage.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStorage, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getStorage();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getKeyboard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 6 selects getKeyboard.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyboard, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKeyboard();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getStatusBar() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 7 selects getStatusBar.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStatusBar, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getStatusBar();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getTelephony() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 8 selects getTelephony.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTelephony, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTelephony();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getApplication() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 9 selects getApplication.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getApplication, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApplication();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSystemProperty() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 10 selects getSystemProperty.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemProperty, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystemProperty();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getInputManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 11 selects getInputManager.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInputManager, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInputManager();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 12 selects getLocation.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLocation, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLocation();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getNfc() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 13, the highest one, selects getNfc.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNfc, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getNfc();
                    }
                    _reply.readException();
                    // Same reply layout as every other getter: an exception header, then a single
                    // strong binder.
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(USystem impl) {
            // Example: setDefaultImpl(null) returns false and leaves the slot empty;
            // setDefaultImpl(a) returns true; a later setDefaultImpl(b) returns false, and all
            // proxies keep falling back to a.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static USystem getDefaultImpl() {
            // Every Proxy getter calls this on a false status, so the value it returns decides
            // whether that call is delegated or its reply is read.
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
