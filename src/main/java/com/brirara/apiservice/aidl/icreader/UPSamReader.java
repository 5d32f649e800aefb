/*
 * Defines the UPSamReader binder contract: powerUp, powerDown and exchangeApdu, without the
 * card-presence call that UICCpuReader has. asInterface returns the Stub directly in the same
 * process or a Proxy around a remote binder. Proxy methods marshal the token and arguments,
 * transact with the matching code and unmarshal the reply, and Stub.onTransact reverses each step
 * on the service side. A static default, set once through setDefaultImpl, takes over a call only
 * when the remote side reports the code as unhandled.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.ApduResponse;

/**
 * Module UPSamReader of the device service, reached through UDeviceService: a SAM slot (power, APDUs).
 */
public interface UPSamReader extends IInterface {
    /**
     * A null array from the service reaches the caller as null.
     */
    byte[] powerUp() throws RemoteException;

    boolean powerDown() throws RemoteException;

    /**
     * A null apdu is written as a null array and reaches the service's exchangeApdu as null.
     */
    ApduResponse exchangeApdu(byte[] apdu) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UPSamReader {
        /**
         * Returns null, so a caller that falls back to the default gets no bytes.
         */
        @Override
        public byte[] powerUp() throws RemoteException {
            return null;
        }

        @Override
        public boolean powerDown() throws RemoteException {
            return false;
        }

        @Override
        public ApduResponse exchangeApdu(byte[] apdu) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UPSamReader {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.UPSamReader";

        /**
         * Numbering starts again at FIRST_CALL_TRANSACTION, so these codes (1 to 3) overlap with
         * UICCpuReader's; each one only has meaning together with this DESCRIPTOR, and client and
         * service must agree on the order.
         */
        static final int TRANSACTION_powerUp = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_powerDown = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_exchangeApdu = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UPSamReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UPSamReader) {
                return (UPSamReader) iin;
            }
            return new UPSamReader.Stub.Proxy(obj);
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
                case TRANSACTION_powerUp: {
                    // Throws if the caller's token is not this DESCRIPTOR, so a parcel meant for
                    // another interface is not read here.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.powerUp();
                    reply.writeNoException();
                    // Written after writeNoException, in the order that powerUp on the proxy reads
                    // it.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_powerDown: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.powerDown();
                    reply.writeNoException();
                    // A boolean travels as an int: true becomes 1 and false becomes 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_exchangeApdu: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _apdu = data.createByteArray();
                    ApduResponse _result = this.exchangeApdu(_apdu);
                    reply.writeNoException();
                    // Writes 1 followed by the response fields, or just 0, so the proxy can
                    // rebuild a null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not listed, including codes from other interfaces, go to Binder.onTransact,
            // which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPSamReader {
            private IBinder mRemote;
            /**
             * Shared static slot read by getDefaultImpl; every proxy's fallback goes through it.
             */
            public static UPSamReader sDefaultImpl;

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
            public byte[] powerUp() throws RemoteException {
                // Parcels are pooled, and the finally block returns them on every path, including
                // the early return to the default.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_powerUp, _data, _reply, 0);
                    // A false status means the code was not handled remotely; with no default set,
                    // execution goes on to read the reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().powerUp();
                    }
                    // Turns an exception thrown in the service's powerUp into an exception here.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean powerDown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_powerDown, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().powerDown();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ApduResponse exchangeApdu(byte[] apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ApduResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must come after the token and be the only argument, because onTransact reads
                    // the token and then the array.
                    _data.writeByteArray(apdu);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_exchangeApdu, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().exchangeApdu(apdu);
                    }
                    _reply.readException();
                    // For example, a reply of 0 yields null, while a reply of 1 followed by the
                    // response fields yields a new ApduResponse from CREATOR.
                    _result = (_reply.readInt() != 0) ? ApduResponse.CREATOR.createFromParcel(_reply) : null;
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
        public static boolean setDefaultImpl(UPSamReader impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UPSamReader getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
