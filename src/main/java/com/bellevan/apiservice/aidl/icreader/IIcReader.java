/*
 * Defines the contact card reader service as a Binder interface. A client turns the service's
 * IBinder into an IIcReader through Stub.asInterface. Each call on the returned Proxy writes its
 * arguments into a parcel, transacts under a fixed code, and reads back the int status plus any
 * out values. On the service side, Stub.onTransact reads the same values in the same order, calls
 * the implementation and writes the reply. The write order in each Proxy method and the read order
 * in the matching onTransact case must stay identical.
 */
package com.bellevan.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.bellevan.apiservice.aidl.data.BytesValue;

/**
 * Binder contract of the contact card reader: power the card up (ATR), exchange APDUs, power it down, and whether a card is in the slot.
 */
public interface IIcReader extends IInterface {
    public static abstract class Stub extends Binder implements IIcReader {
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface checks it, so
         * a parcel meant for another interface is rejected before any argument is read.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.icreader.IIcReader";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus a fixed offset that both sides share.
         * Renumbering them here without the peer doing the same would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendApduCustomer = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCardStatus = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local object itself when the service lives
         * in the same process, so calls skip parceling. Otherwise returns a Proxy that marshals
         * each call over the binder.
         */
        public static IIcReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIcReader) {
                return (IIcReader) iin;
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
                // Answers the interface query with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    // reset has only an out argument, so nothing is read from data. The
                    // implementation fills a fresh BytesValue, which is written after the status.
                    // A 1 marker goes in front of it because it is never null here.
                    BytesValue _arg0 = new BytesValue();
                    int _result = this.reset(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.close();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendApduCustomer: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the lengths of recvBuf and recvLen arrive, not their contents, and a
                    // negative length stands for a null array. For example, lengths 256 and 1 give
                    // a zero-filled byte[256] and int[1]. The implementation fills these, and they
                    // are written back after the status.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = this.sendApduCustomer(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_getCardStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    int[] _arg0 = _arg0_length < 0 ? null : new int[_arg0_length];
                    int _result = this.getCardStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IIcReader {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int reset(BytesValue atr) throws RemoteException {
                // Parcels come from a pool and are recycled in the finally block, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply in place of
                    // writeNoException.
                    _reply.readException();
                    _result = _reply.readInt();
                    // The stub always writes a 1 marker here, so atr must not be null. Its
                    // readFromParcel has to read exactly what BytesValue.writeToParcel wrote.
                    if (_reply.readInt() != 0) {
                        atr.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(apdu);
                    _data.writeInt(apduLen);
                    // Sends -1 for a null out array, so the stub passes null to the
                    // implementation.
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_sendApduCustomer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        // Copies into the caller's own array. The lengths match because the stub
                        // allocated its array from the length sent above.
                        _reply.readByteArray(recvBuf);
                    } else {
                        // When the caller passed null, the returned array is still read and
                        // dropped so that the reply position stays on the next value.
                        _reply.createByteArray();
                    }
                    if (recvLen != null) {
                        _reply.readIntArray(recvLen);
                    } else {
                        _reply.createIntArray();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCardStatus(int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // status is an out array: only its length travels, and the values the service
                    // stores are copied back into it after the call.
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_getCardStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (status != null) {
                        _reply.readIntArray(status);
                    } else {
                        _reply.createIntArray();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    int reset(BytesValue atr) throws RemoteException;
    int close() throws RemoteException;
    int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
    int getCardStatus(int[] status) throws RemoteException;
}
