/*
 * Binder glue for the USetting interface and its one call, getEMVAuthInfo. The call takes an int,
 * returns an int and fills a caller-supplied StringValue as an out argument. On the client side
 * Proxy writes the token and type and transacts. It then reads back an exception status, the int
 * result, a presence flag and the StringValue contents into the caller's object. Stub.onTransact
 * mirrors this order on the service side, running the subclass's getEMVAuthInfo on a fresh
 * StringValue. If the transaction is not handled and a default implementation is set, Proxy hands
 * the call to it instead.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.StringValue;

/**
 * Module USetting of the device service, reached through UDeviceService.
 */
public interface USetting extends IInterface {
    int getEMVAuthInfo(int type, StringValue authInfo) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements USetting {
        @Override
        public int getEMVAuthInfo(int type, StringValue authInfo) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements USetting {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.setting.USetting";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and Stub and Proxy must agree on this value.
         */
        static final int TRANSACTION_getEMVAuthInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static USetting asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof USetting) {
                return (USetting) iin;
            }
            return new USetting.Stub.Proxy(obj);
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
                case TRANSACTION_getEMVAuthInfo: {
                    // Throws when the token written by writeInterfaceToken in the proxy names
                    // another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _type = data.readInt();
                    // authInfo is out-only: nothing is read from data for it, so the service
                    // always starts from a new StringValue.
                    StringValue _authInfo = new StringValue();
                    int _result = this.getEMVAuthInfo(_type, _authInfo);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The 1 tells the proxy a StringValue follows, and the proxy reads in exactly
                    // this order: status, result, flag, value.
                    reply.writeInt(1);
                    _authInfo.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements USetting {
            private IBinder mRemote;
            public static USetting sDefaultImpl;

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
            public int getEMVAuthInfo(int type, StringValue authInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEMVAuthInfo, _data, _reply, 0);
                    // The fallback is used only when transact returns false, and the default's
                    // result and any change it makes to authInfo stand in for the remote reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getEMVAuthInfo(type, authInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // authInfo is filled in place, so callers must pass a non-null object, and its
                    // fields change only when the flag is non-zero.
                    if (_reply.readInt() != 0) {
                        authInfo.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels go back to the pool on every path, including the fallback
                    // return and a thrown exception.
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
        public static boolean setDefaultImpl(USetting impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static USetting getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
