/*
 * Gives a caller two binder calls, getDockEthernet and getDockPort, each of which takes a string
 * id and returns another IBinder. A server subclasses Stub and implements both calls. A client
 * wraps the binder it holds with Stub.asInterface and gets either the server object itself, in the
 * same process, or a Proxy. For each call the Proxy writes the interface token and the id,
 * transacts with that call's code, checks for a remote exception, then reads the binder. The
 * object stored with setDefaultImpl is used only when the remote side does not handle a code.
 */
package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UWifiDock of the device service, reached through UDeviceService.
 */
public interface UWifiDock extends IInterface {
    /**
     * Both calls have the same shape, so only the transaction code tells them apart on the wire; a
     * result of null stays null.
     */
    IBinder getDockEthernet(String id) throws RemoteException;
    /**
     * Although UBTDock declares a call with the same name, calls are told apart by descriptor and
     * code, so the two interfaces never mix even though both live in this package.
     */
    IBinder getDockPort(String id) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UWifiDock {
        @Override
        public IBinder getDockEthernet(String id) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getDockPort(String id) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UWifiDock {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.UWifiDock";

        /**
         * Codes are assigned in declaration order: getDockEthernet is FIRST_CALL_TRANSACTION and
         * getDockPort the next one. Reordering the declarations changes them, and both processes
         * must agree.
         */
        static final int TRANSACTION_getDockEthernet = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getDockPort = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface can hand it back directly
            // to callers in the same process instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UWifiDock asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Yields the object registered by the Stub constructor only when the binder is local;
            // a binder from another process yields null, which leads to the Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UWifiDock) {
                return (UWifiDock) iin;
            }
            return new UWifiDock.Stub.Proxy(obj);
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
                case TRANSACTION_getDockEthernet: {
                    // Rejects the call with SecurityException when the caller's token names a
                    // different interface, before the id is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _id = data.readString();
                    IBinder _result = this.getDockEthernet(_id);
                    // The reply holds the no-exception header and then the binder, the order the
                    // proxy reads them in.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getDockPort: {
                    data.enforceInterface(DESCRIPTOR);
                    String _id = data.readString();
                    IBinder _result = this.getDockPort(_id);
                    // Each case ends with return true so that control never falls through to the
                    // next case or to super.onTransact.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Any code not listed above goes to Binder, which answers false for codes it does not
            // know, and that becomes the proxy's false status.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UWifiDock {
            private IBinder mRemote;
            /**
             * Static and shared by every proxy of this interface; it is written only through
             * setDefaultImpl.
             */
            public static UWifiDock sDefaultImpl;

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
            public IBinder getDockEthernet(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    // A blocking two-way call, because the flags are 0. A false status with a
                    // default implementation set hands the same id to that implementation instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDockEthernet, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDockEthernet(id);
                    }
                    // Must come before readStrongBinder; if the server recorded an exception, it
                    // is thrown here and no result is read.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // Recycling in finally releases both parcels even when readException throws or
                    // the default implementation is used.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getDockPort(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDockPort, _data, _reply, 0);
                    // This mirrors getDockEthernet; only the code and the default method called
                    // differ.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDockPort(id);
                    }
                    _reply.readException();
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
        public static boolean setDefaultImpl(UWifiDock impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UWifiDock getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
