/*
 * Defines the contactless reader service as a Binder interface. openCard and openFelica pass a
 * timeout (for FeliCa also a system and a request code) plus an OnNfcReaderListener binder, and
 * their outcome reaches the client through that listener; every other call returns an int status.
 * The command calls share one out-parameter pattern: the client sends only the sizes of recvBuf
 * and recvLen, the stub allocates arrays of those sizes, the implementation fills them, and the
 * proxy copies them back into the caller's arrays. Every Proxy method writes values in exactly the
 * order its onTransact case reads them.
 */
package com.bellevan.apiservice.aidl.nfcreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the contactless reader: open and poll the card, then APDUs and the Mifare, NFC type 1, DESFire and FeliCa commands, each answering into recvBuf/recvLen.
 */
public interface INfcReader extends IInterface {
    public static abstract class Stub extends Binder implements INfcReader {
        /**
         * Every Proxy call writes this interface token first, and enforceInterface checks it
         * before any argument is read.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.nfcreader.INfcReader";
        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, and the peer must use the
         * same table. Inserting a method in the middle would shift every later code, so a request
         * would run the method that used to follow it.
         */
        static final int TRANSACTION_openCard = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_openFelica = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ISO14443_Polling = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_select = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_powerOn = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendApduCustomer = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_mifareCard = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_mifarePlusOp = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_nfcType1TagCard = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_desfireAuthenticate = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_desfireTransmit = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_felicaSendApduCustomer = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the service object itself when it lives in this
         * process, so calls are plain method calls. Otherwise returns a Proxy that marshals every
         * call.
         */
        public static INfcReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INfcReader) {
                return (INfcReader) iin;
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
                // Answers the interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The listener arrives as a binder and is wrapped so the service can call
                    // back. A null binder from the client becomes a null listener.
                    OnNfcReaderListener _arg1 = OnNfcReaderListener.Stub.asInterface(data.readStrongBinder());
                    this.openCard(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openFelica: {
                    data.enforceInterface(DESCRIPTOR);
                    // timeout, systemCode and requestCode are read in the order Proxy.openFelica
                    // writes them, and the listener comes last.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    OnNfcReaderListener _arg3 = OnNfcReaderListener.Stub.asInterface(data.readStrongBinder());
                    this.openFelica(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ISO14443_Polling: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Polling has only out arguments. The two lengths arrive, and the stub
                    // allocates zero-filled arrays of those sizes, or null where the length is -1.
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = this.ISO14443_Polling(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The status goes first, then recvBuf, then recvLen. Both arrays are written
                    // even if the implementation left them untouched, so the proxy can always read
                    // three values.
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                case TRANSACTION_select: {
                    data.enforceInterface(DESCRIPTOR);
                    // select, powerOn and close take no arguments and reply with the int status
                    // only.
                    int _result = this.select();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_powerOn: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.powerOn();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.close();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    // cancel has no result; the reply holds only the no-exception marker.
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendApduCustomer: {
                    data.enforceInterface(DESCRIPTOR);
                    // apduLen travels as its own int beside the whole apdu array, so the
                    // implementation receives both and decides how many bytes to use.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = this.sendApduCustomer(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // The filled arrays are written back in the same order their lengths were
                    // read.
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_mifareCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // mifareCard, mifarePlusOp, nfcType1TagCard and felicaSendApduCustomer share
                    // one layout: cmd, the data array, dataLen, then the recvBuf and recvLen
                    // lengths.
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    // With recvBuf sized 16 and recvLen sized 1, the stub builds a zero-filled
                    // byte[16] and int[1]. The caller's original contents never reach the service.
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    int _result = this.mifareCard(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                case TRANSACTION_mifarePlusOp: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    // This call uses the same layout as mifareCard; only the transaction code
                    // chooses which implementation method runs.
                    int _result = this.mifarePlusOp(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                case TRANSACTION_nfcType1TagCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    // This call uses the same cmd-first layout again, with the out arrays written
                    // back after the status.
                    int _result = this.nfcType1TagCard(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                case TRANSACTION_desfireAuthenticate: {
                    data.enforceInterface(DESCRIPTOR);
                    // Authentication has no out arrays: keyNo, key, keyLen and mode come in, and
                    // only the int status goes back.
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _result = this.desfireAuthenticate(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // Only the status is written back, so key is not returned to the caller.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_desfireTransmit: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    // Unlike the other command calls, commMode and cmd come after the two
                    // out-array lengths. This matches Proxy.desfireTransmit, so the two layouts
                    // cannot be swapped.
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _result = this.desfireTransmit(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_felicaSendApduCustomer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    // This call uses the same cmd-first layout as mifareCard, with the filled
                    // arrays following the status.
                    int _result = this.felicaSendApduCustomer(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INfcReader {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void openCard(int timeout, OnNfcReaderListener listener) throws RemoteException {
                // Parcels are taken from the pool and recycled in finally, so they go back even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    // Sends the listener's binder so the service can call back into this process.
                    // openCard itself returns nothing, so results arrive only through the
                    // listener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_openCard, _data, _reply, 0);
                    // Rethrows any exception that the service side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openFelica(int timeout, int systemCode, int requestCode, OnNfcReaderListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    _data.writeInt(systemCode);
                    _data.writeInt(requestCode);
                    // The binder handoff is the same as in openCard and comes after the three
                    // FeliCa parameters.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_openFelica, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int ISO14443_Polling(int timeout, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    // Sends -1 for a null array, and otherwise the array's length, which tells the
                    // stub how large an array to allocate.
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_ISO14443_Polling, _data, _reply, 0);
                    _reply.readException();
                    // The status must be read before the arrays because the stub wrote it first.
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        // Copies the returned bytes into the caller's array. The lengths agree
                        // because the stub built its array from the length sent above.
                        _reply.readByteArray(recvBuf);
                    } else {
                        // With a null recvBuf the returned array is still read and dropped, which
                        // keeps the reply position on recvLen.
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
            public int select() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No argument follows the interface token; the reply carries only the int
                    // status.
                    mRemote.transact(Stub.TRANSACTION_select, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int powerOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_powerOn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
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
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This is a void call; only an exception from the service is read back.
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null apdu is written as length -1 and reaches the service as null.
                    _data.writeByteArray(apdu);
                    _data.writeInt(apduLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_sendApduCustomer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The reply is read as status first, then recvBuf, then recvLen, the order in
                    // which the stub wrote them.
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
            public int mifareCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cmd goes first, then data and dataLen, then the sizes of the two out arrays.
                    _data.writeInt(cmd);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_mifareCard, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
            public int mifarePlusOp(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The wire layout is the same as mifareCard under its own transaction code, so
                    // only the code tells the service which handler to run.
                    _data.writeInt(cmd);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_mifarePlusOp, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
            public int nfcType1TagCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This uses the same cmd-first layout and out-array handling as mifareCard.
                    _data.writeInt(cmd);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_nfcType1TagCard, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
            public int desfireAuthenticate(int keyNo, byte[] key, int keyLen, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes keyNo, key, keyLen and mode in that order. The reply carries only the
                    // status, so nothing is copied back into key.
                    _data.writeInt(keyNo);
                    _data.writeByteArray(key);
                    _data.writeInt(keyLen);
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_desfireAuthenticate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int desfireTransmit(byte[] data, int dataLen, byte[] recvBuf, int[] recvLen, int commMode, int cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    // commMode and cmd are written after the out-array lengths, the reverse of the
                    // cmd-first layout of mifareCard, and the stub reads them in this same
                    // position.
                    _data.writeInt(commMode);
                    _data.writeInt(cmd);
                    mRemote.transact(Stub.TRANSACTION_desfireTransmit, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
            public int felicaSendApduCustomer(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This uses the same cmd-first layout as mifareCard under its own transaction
                    // code.
                    _data.writeInt(cmd);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(recvBuf == null ? -1 : recvBuf.length);
                    _data.writeInt(recvLen == null ? -1 : recvLen.length);
                    mRemote.transact(Stub.TRANSACTION_felicaSendApduCustomer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (recvBuf != null) {
                        _reply.readByteArray(recvBuf);
                    } else {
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
        }
    }

    /**
     * openCard and openFelica return nothing here; a caller learns the outcome only through the
     * listener it passes in.
     */
    void openCard(int timeout, OnNfcReaderListener listener) throws RemoteException;
    void openFelica(int timeout, int systemCode, int requestCode, OnNfcReaderListener listener) throws RemoteException;
    /**
     * Methods with recvBuf and recvLen fill these caller-supplied arrays in place. Size them for
     * what the service should fill, since only their lengths are sent.
     */
    int ISO14443_Polling(int timeout, byte[] recvBuf, int[] recvLen) throws RemoteException;
    int select() throws RemoteException;
    int powerOn() throws RemoteException;
    int close() throws RemoteException;
    void cancel() throws RemoteException;
    int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
    int mifareCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
    int mifarePlusOp(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
    int nfcType1TagCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
    /**
     * desfireAuthenticate has no out arrays and returns only a status.
     */
    int desfireAuthenticate(int keyNo, byte[] key, int keyLen, int mode) throws RemoteException;
    /**
     * desfireTransmit takes commMode and cmd after the out arrays, unlike the cmd-first command
     * calls.
     */
    int desfireTransmit(byte[] data, int dataLen, byte[] recvBuf, int[] recvLen, int commMode, int cmd) throws RemoteException;
    int felicaSendApduCustomer(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) throws RemoteException;
}
