/*
 * Defines a two-call binder interface that hands out further binders. A client gets a Proxy
 * through asInterface; each Proxy call writes the interface token and the arguments into a Parcel,
 * sends it under a numbered transaction code, and reads back an exception status and a binder. On
 * the server side Stub.onTransact checks the token, reads the arguments back in the same order and
 * dispatches to the abstract methods. If the remote side reports a code as unhandled, the proxy
 * repeats the call on the fallback stored with setDefaultImpl.
 */
package com.brirara.apiservice.extension.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.pinpad.KAPId;

/**
 * The extended (PCI) device service, bound by action "com.brirara.apiservice.extension": binders of its
 * device manager and pinpad.
 */
public interface VDeviceService extends IInterface {
    /**
     * Returns a bare binder, so the caller must wrap it in the matching interface, for instance
     * with a Stub.asInterface, before calling it; a null binder comes back as null.
     */
    IBinder getDeviceManager() throws RemoteException;
    /**
     * A null kapId is allowed: it travels as a 0 flag and reaches the server as null.
     */
    IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements VDeviceService {
        @Override
        public IBinder getDeviceManager() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements VDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.extension.aidl.VDeviceService";

        /**
         * Codes are FIRST_CALL_TRANSACTION (1) plus the call's position, so 1 and 2 here; client
         * and server must agree, and renumbering breaks clients built against the old values.
         */
        static final int TRANSACTION_getDeviceManager = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPinpad = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static VDeviceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VDeviceService) {
                return (VDeviceService) iin;
            }
            return new VDeviceService.Stub.Proxy(obj);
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
                case TRANSACTION_getDeviceManager: {
                    // Throws SecurityException when the parcel was not written with this
                    // DESCRIPTOR's token, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getDeviceManager();
                    // The status word must come before the result, because the proxy's
                    // readException consumes it first.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPinpad: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must mirror the proxy's writes exactly (flag, optional KAPId, key
                    // system, name); changing the order on one side shifts every later field.
                    KAPId _kapId = data.readInt() != 0 ? KAPId.CREATOR.createFromParcel(data) : null;
                    int _keySystem = data.readInt();
                    String _deviceName = data.readString();
                    IBinder _result = this.getPinpad(_kapId, _keySystem, _deviceName);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements VDeviceService {
            private IBinder mRemote;
            public static VDeviceService sDefaultImpl;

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
            public IBinder getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code, for
                    // example a server that lacks this call.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceManager, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceManager();
                    }
                    // Rethrows here any exception the server recorded in the reply; otherwise it
                    // moves past the status word to the binder.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag tells the stub whether a KAPId body follows; without it the
                    // stub would read the key system as the flag.
                    if (kapId != null) {
                        _data.writeInt(1);
                        kapId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(keySystem);
                    _data.writeString(deviceName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPinpad, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPinpad(kapId, keySystem, deviceName);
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
        public static boolean setDefaultImpl(VDeviceService impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static VDeviceService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
