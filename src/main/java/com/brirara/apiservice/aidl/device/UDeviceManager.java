/*
 * Binder interface for the device manager module, with three calls: device information, the list
 * of KAPId entries for the application, and versions for named system modules. A client gets a
 * Proxy through asInterface. Each Proxy method writes the interface token and any arguments, makes
 * a blocking transaction with the method's code, rethrows any exception the service reported, then
 * decodes the result. The service's onTransact checks the token, decodes the arguments, calls the
 * Stub subclass and writes a success header followed by the result. When a transaction is reported
 * unhandled, a fallback set through setDefaultImpl answers instead.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import java.util.List;

/**
 * Module UDeviceManager of the device service, reached through UDeviceService.
 */
public interface UDeviceManager extends IInterface {
    DeviceInfo getDeviceInfo() throws RemoteException;
    List<KAPId> getAppKapIdList() throws RemoteException;
    Bundle getSystemModulesVersion(List<String> moduleNames) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UDeviceManager {
        @Override
        public DeviceInfo getDeviceInfo() throws RemoteException {
            return null;
        }

        @Override
        public List<KAPId> getAppKapIdList() throws RemoteException {
            return null;
        }

        @Override
        public Bundle getSystemModulesVersion(List<String> moduleNames) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UDeviceManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.device.UDeviceManager";

        /**
         * The three codes follow FIRST_CALL_TRANSACTION in steps of one; proxy and stub switch on
         * the same constants, so both sides must be built with equal values.
         */
        static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getAppKapIdList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getSystemModulesVersion = IBinder.FIRST_CALL_TRANSACTION + 2;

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
                case TRANSACTION_getDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo _result = this.getDeviceInfo();
                    reply.writeNoException();
                    // A marker int precedes the object: 1 followed by the fields, or 0 alone for
                    // null, which the proxy tests before creating a DeviceInfo.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAppKapIdList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<KAPId> _result = this.getAppKapIdList();
                    reply.writeNoException();
                    // A null list is written as -1 and comes back as null on the proxy; otherwise
                    // the size is written, followed by each entry.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSystemModulesVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // Null and empty lists stay distinct: a null list sent by the proxy arrives
                    // here as null.
                    List<String> _moduleNames = data.createStringArrayList();
                    Bundle _result = this.getSystemModulesVersion(_moduleNames);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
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
             * One static slot, shared by every Proxy of this interface in the process.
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
            public DeviceInfo getDeviceInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceInfo, _data, _reply, 0);
                    // A false status means the remote did not handle the code; the fallback is
                    // then asked directly, and the reply parcel is not read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceInfo();
                    }
                    // Rethrows an exception the service wrote in place of the success header,
                    // before any result bytes are read.
                    _reply.readException();
                    // Example: a service returning null leaves the success header and then 0, so
                    // this gives null without touching DeviceInfo.
                    _result = _reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including the early fallback return and a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<KAPId> getAppKapIdList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<KAPId> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAppKapIdList, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppKapIdList();
                    }
                    _reply.readException();
                    // Each entry is built through KAPId.CREATOR; a -1 count gives null rather than
                    // an empty list.
                    _result = _reply.createTypedArrayList(KAPId.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle getSystemModulesVersion(List<String> moduleNames) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is sent as -1, an empty one as count 0.
                    _data.writeStringList(moduleNames);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemModulesVersion, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystemModulesVersion(moduleNames);
                    }
                    _reply.readException();
                    // Same null-marker rule as getDeviceInfo; the Bundle holds whatever the
                    // service put in it.
                    _result = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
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
