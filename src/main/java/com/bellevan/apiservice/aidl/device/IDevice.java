/*
 * Exposes the terminal's identity and version queries, an NFC field setting and a cancel request
 * as eight blocking Binder calls. A client gets an IDevice from asInterface and calls it. A Proxy
 * writes the interface token and any int arguments; Stub.onTransact checks the token, calls the
 * service's implementation, and writes a no-exception marker followed by the result. String
 * results travel as Parcel strings, statuses as ints, and the two version tables as maps that the
 * Proxy rebuilds into a HashMap. Stub and Proxy share DESCRIPTOR and the transaction codes, so
 * both must change together.
 */
package com.bellevan.apiservice.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder contract of the device module: terminal identity, versions of its firmware and EMV kernels, NFC field and cancelling the running operation.
 */
public interface IDevice extends IInterface {
    public static abstract class Stub extends Binder implements IDevice {
        /**
         * Every request starts with this token; enforceInterface rejects a request whose token
         * differs, and INTERFACE_TRANSACTION answers with it.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.device.IDevice";
        /**
         * Eight codes run from FIRST_CALL_TRANSACTION + 0 to + 7 in declaration order, so
         * setNfcFieldIntensity is FIRST_CALL_TRANSACTION + 7; inserting a method in the middle
         * shifts every later code and breaks peers that use the other numbering.
         */
        static final int TRANSACTION_getSerialNumber = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_cancelOperation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getHardwareVersion = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSecureFirmwareVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCustomerSN = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getEMVKernelNameVersion = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getSystemModulesVersion = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setNfcFieldIntensity = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation when the binder belongs to this process, so calls skip
         * parceling. A remote binder is wrapped in a new Proxy on every call, and null gives null.
         */
        public static IDevice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDevice) {
                return (IDevice) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Calls without arguments read only the token before invoking the implementation.
                case TRANSACTION_getSerialNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSerialNumber();
                    reply.writeNoException();
                    // writeString accepts null, so a null serial number from the implementation
                    // reaches the caller as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelOperation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.cancelOperation();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getHardwareVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getHardwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSecureFirmwareVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSecureFirmwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCustomerSN: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCustomerSN();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // writeMap writes each key and value with writeValue, so the map may hold only
                // types a Parcel can write, or writing the reply fails.
                case TRANSACTION_getEMVKernelNameVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = this.getEMVKernelNameVersion();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getSystemModulesVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = this.getSystemModulesVersion();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                // The first int is read as mode and the second as level, matching the order in
                // which Proxy.setNfcFieldIntensity writes them.
                case TRANSACTION_setNfcFieldIntensity: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.setNfcFieldIntensity(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Codes not listed here go to Binder.onTransact, which handles the system codes
                // and returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds only the remote binder. Each method obtains fresh parcels, makes one blocking
         * transact with flag 0, and recycles both parcels in finally so none leak when the call
         * throws.
         */
        private static class Proxy implements IDevice {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getSerialNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSerialNumber, _data, _reply, 0);
                    // readException must run before the result is read: it consumes the marker the
                    // Stub writes first, and rethrows the exception the service reported in its
                    // place.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the int the service writes; what is cancelled and what the value means are
             * decided by the service implementation.
             */
            @Override
            public int cancelOperation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelOperation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getHardwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHardwareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSecureFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSecureFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCustomerSN() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCustomerSN, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Map getEMVKernelNameVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEMVKernelNameVersion, _data, _reply, 0);
                    _reply.readException();
                    // readHashMap needs a class loader to rebuild Parcelable or Serializable
                    // values inside the map; this Proxy's own loader is used, so such value
                    // classes must be visible to it. The result is a HashMap, or null if the
                    // service wrote a null map.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Map getSystemModulesVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSystemModulesVersion, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as getEMVKernelNameVersion; the keys and values are
                    // whatever types the service put into its map.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setNfcFieldIntensity(int mode, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_setNfcFieldIntensity, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Abstract methods a service implements by subclassing Stub; called through a Proxy, each can
     * throw RemoteException when the transaction fails.
     */
    String getSerialNumber() throws RemoteException;
    int cancelOperation() throws RemoteException;
    String getHardwareVersion() throws RemoteException;
    String getSecureFirmwareVersion() throws RemoteException;
    String getCustomerSN() throws RemoteException;
    /**
     * Raw Map: this interface fixes no element types, so callers must cast keys and values to
     * whatever the service puts in.
     */
    Map getEMVKernelNameVersion() throws RemoteException;
    Map getSystemModulesVersion() throws RemoteException;
    int setNfcFieldIntensity(int mode, int level) throws RemoteException;
}
