/*
 * Client and server sides of a two-call binder interface: a boolean existence check and a keyed
 * string lookup that carries a caller-supplied default. A Proxy call packs its arguments into a
 * Parcel behind the interface token, sends it with the matching transaction code and unpacks the
 * reply. Stub.onTransact reads the arguments in the same order, calls the implementation and
 * writes back an exception marker and the result. If the remote side reports a code as unhandled
 * and a default implementation has been set, Proxy returns that implementation's answer instead.
 */
package com.brirara.apiservice.aidl.paramfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UParamFile of the device service, reached through UDeviceService.
 */
public interface UParamFile extends IInterface {
    boolean isExists() throws RemoteException;
    /**
     * defValue is only sent to the serving side, which produces the return; the proxy never
     * substitutes it, so a null reply string reaches the caller as null.
     */
    String getString(String key, String defValue) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UParamFile {
        @Override
        public boolean isExists() throws RemoteException {
            return false;
        }

        @Override
        public String getString(String key, String defValue) throws RemoteException {
            // Returns null rather than defValue.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UParamFile {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.paramfile.UParamFile";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, so isExists is 1 and
         * getString is 2; client and service must use the same numbering.
         */
        static final int TRANSACTION_isExists = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getString = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UParamFile asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UParamFile) {
                return (UParamFile) iin;
            }
            return new UParamFile.Stub.Proxy(obj);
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
                case TRANSACTION_isExists: {
                    // Checks the interface token the proxy wrote first and throws
                    // SecurityException on a mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isExists();
                    // Must come before the result, because the proxy calls readException before it
                    // reads the result.
                    reply.writeNoException();
                    // true goes out as 1; the proxy's readInt() != 0 turns it back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy wrote them: key, then defValue.
                    String _key = data.readString();
                    String _defValue = data.readString();
                    String _result = this.getString(_key, _defValue);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UParamFile {
            private IBinder mRemote;
            public static UParamFile sDefaultImpl;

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
            public boolean isExists() throws RemoteException {
                // Both parcels come from a pool and go back in the finally block on every exit: a
                // normal return, a fallback return or an exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call; transact returns false when the
                    // receiving side did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isExists, _data, _reply, 0);
                    // The fallback applies only to an unhandled code with a default set; with no
                    // default set, the code goes on to read the reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isExists();
                    }
                    // Rethrows an exception the serving side wrote into the reply, so a failure
                    // there surfaces here before any result is read.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getString(String key, String defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the Stub reads them; either string may be null.
                    _data.writeString(key);
                    _data.writeString(defValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getString, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getString(key, defValue);
                    }
                    _reply.readException();
                    _result = _reply.readString();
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
        public static boolean setDefaultImpl(UParamFile impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UParamFile getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
