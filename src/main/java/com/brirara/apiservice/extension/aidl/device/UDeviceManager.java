/*
 * Provides client and server glue for a single TUSN call on the plain service's device manager.
 * The proxy writes the interface token, mode and extra bytes, sends transaction 4, and reads back
 * an exception status and a nullable TusnData; Stub.onTransact reads the same fields in the same
 * order and writes the answer back. A transact the remote side does not handle falls back to the
 * object stored by setDefaultImpl.
 */
package com.brirara.apiservice.extension.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.device.TusnData;

/**
 * Device manager of the plain device service as the extension sees it: the terminal's TUSN, in the plain
 * service's TusnData. It is the same remote interface as the plain service's device manager (same
 * descriptor), getTUSN following that manager's three calls.
 */
public interface UDeviceManager extends IInterface {
    /**
     * TusnData here is the imported com.brirara.apiservice.aidl.device class, because a
     * single-type import shadows the TusnData of this package.
     */
    TusnData getTUSN(int mode, byte[] extraData) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UDeviceManager {
        @Override
        public TusnData getTUSN(int mode, byte[] extraData) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UDeviceManager {
        /**
         * Uses the plain service's descriptor, so the server's enforceInterface check passes when
         * this proxy calls that service's device manager binder.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.device.UDeviceManager";

        /**
         * FIRST_CALL_TRANSACTION is 1, so the code is 4; it must stay equal to the server's
         * numbering of getTUSN.
         */
        static final int TRANSACTION_getTUSN = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UDeviceManager) {
                return (UDeviceManager) iin;
            }
            return new UDeviceManager.Stub.Proxy(obj);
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
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    // Yields null when the proxy wrote a null array, so implementations must
                    // accept a null extraData.
                    byte[] _extraData = data.createByteArray();
                    TusnData _result = this.getTUSN(_mode, _extraData);
                    reply.writeNoException();
                    // A 1 flag precedes a present result and a lone 0 marks null, which is what
                    // the proxy's readInt check expects.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UDeviceManager {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every proxy of this interface in the process.
             */
            public static UDeviceManager sDefaultImpl;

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
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTUSN(mode, extraData);
                    }
                    _reply.readException();
                    // Reads the flag the stub wrote; a 0 returns null without reading any further.
                    _result = _reply.readInt() != 0 ? TusnData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // exceptions.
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
        public static boolean setDefaultImpl(UDeviceManager impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UDeviceManager getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
