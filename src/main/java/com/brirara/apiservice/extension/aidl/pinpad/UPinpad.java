/*
 * Provides binder glue for two calls on the plain service's pinpad: fetching the TUSN and loading
 * a C6 encrypted key. A client gets a Proxy through asInterface, which writes the interface token
 * and the arguments, each nullable parcelable behind a 1/0 flag, and sends them under codes 22 and
 * 23. Stub.onTransact checks the token, reads the fields back in the same order and writes an
 * exception status and the result. When transact reports a code as unhandled, the proxy calls the
 * fallback stored by setDefaultImpl.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.aidl.pinpad.TusnData;

/**
 * Pinpad of the plain device service as the extension sees it: TUSN (in the plain service's TusnData)
 * and C6 encrypted key loading. It is the same remote interface as the plain service's pinpad (same
 * descriptor), these two calls following that pinpad's 21.
 */
public interface UPinpad extends IInterface {
    /**
     * TusnData is the imported com.brirara.apiservice.aidl.pinpad class; the single-type import
     * shadows this package's TusnData.
     */
    TusnData getTUSN(int mode, byte[] extraData) throws RemoteException;
    /**
     * Every object argument may be null: the three parcelables travel as 0 flags and the array as
     * a null array, and the stub passes them on as null.
     */
    byte[] loadEncKeyC6(int method, KeyHandle algoHandle, KeyHandle keyHandle, KeyCfg keyCfg, byte[] initialVector) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UPinpad {
        @Override
        public TusnData getTUSN(int mode, byte[] extraData) throws RemoteException {
            return null;
        }

        @Override
        public byte[] loadEncKeyC6(int method, KeyHandle algoHandle, KeyHandle keyHandle, KeyCfg keyCfg, byte[] initialVector) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UPinpad {
        /**
         * Uses the plain service's pinpad descriptor, so this proxy can talk to that pinpad binder
         * and pass its enforceInterface check.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.UPinpad";

        /**
         * FIRST_CALL_TRANSACTION is 1, giving codes 22 and 23; they must match the server's
         * numbering, or a call runs the wrong method or comes back unhandled.
         */
        static final int TRANSACTION_getTUSN = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_loadEncKeyC6 = IBinder.FIRST_CALL_TRANSACTION + 22;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UPinpad asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UPinpad) {
                return (UPinpad) iin;
            }
            return new UPinpad.Stub.Proxy(obj);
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
                case TRANSACTION_getTUSN: {
                    // Throws SecurityException before reading arguments if the token is not this
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    byte[] _extraData = data.createByteArray();
                    TusnData _result = this.getTUSN(_mode, _extraData);
                    reply.writeNoException();
                    // Flag 1 then the body for a result, a lone 0 for null, as the proxy's readInt
                    // expects.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadEncKeyC6: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the proxy's write order: method, algoHandle, keyHandle, keyCfg,
                    // IV. Both KeyHandle reads use the same flag-then-body form, so swapping their
                    // order on only one side silently swaps the two handles.
                    int _method = data.readInt();
                    KeyHandle _algoHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    KeyHandle _keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    KeyCfg _keyCfg = data.readInt() != 0 ? KeyCfg.CREATOR.createFromParcel(data) : null;
                    // Null when the client passed a null initialVector.
                    byte[] _initialVector = data.createByteArray();
                    byte[] _result = this.loadEncKeyC6(_method, _algoHandle, _keyHandle, _keyCfg, _initialVector);
                    reply.writeNoException();
                    // A null result goes out as a null array, which createByteArray in the proxy
                    // turns back into null.
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPinpad {
            private IBinder mRemote;
            public static UPinpad sDefaultImpl;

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
            public TusnData getTUSN(int mode, byte[] extraData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                TusnData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeByteArray(extraData);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTUSN, _data, _reply, 0);
                    // Taken only when transact reports the code unhandled and a fallback was
                    // stored; otherwise readException below throws any exception from the server.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTUSN(mode, extraData);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0 ? TusnData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] loadEncKeyC6(int method, KeyHandle algoHandle, KeyHandle keyHandle, KeyCfg keyCfg, byte[] initialVector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    // The token goes first, since the stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(method);
                    // Each nullable parcelable is a flag followed, only when the flag is 1, by its
                    // body; for example, a null algoHandle with a present keyHandle writes 0, then
                    // 1 and the keyHandle body.
                    if (algoHandle != null) {
                        _data.writeInt(1);
                        algoHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyCfg != null) {
                        _data.writeInt(1);
                        keyCfg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(initialVector);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadEncKeyC6, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadEncKeyC6(method, algoHandle, keyHandle, keyCfg, initialVector);
                    }
                    _reply.readException();
                    // Returns null if the server returned a null array.
                    _result = _reply.createByteArray();
                } finally {
                    // Recycled in finally, so the fallback return and exceptions also release both
                    // parcels.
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
        public static boolean setDefaultImpl(UPinpad impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UPinpad getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
