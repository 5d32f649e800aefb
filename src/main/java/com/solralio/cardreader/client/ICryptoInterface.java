/*
 * Carries the card reader's crypto calls between processes over Binder. A client calls
 * Stub.asInterface and gets either the service's own Stub subclass, when it is in the same
 * process, or a Proxy. The Proxy writes each call's arguments into a Parcel, sends it under a
 * fixed transaction code and decodes the reply. On the receiving side Stub.onTransact reads the
 * same fields in the same order, calls the matching abstract method and writes the result back.
 * Both ends must agree on the descriptor, the code numbering and every call's field order, so a
 * change has to be made to the Proxy, onTransact and the peer together.
 */
package com.solralio.cardreader.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of one crypto interface of the card reader (encryption, signatures, keys).
 */
public interface ICryptoInterface extends IInterface {

    /**
     * Service-side base class: a subclass implements the nine crypto methods, and incoming
     * transactions reach them through onTransact. For callers in other processes this runs on a
     * Binder pool thread, so implementations may be entered concurrently.
     */
    abstract class Stub extends Binder implements ICryptoInterface {

        /**
         * Token that starts every request and is checked by enforceInterface before any argument
         * is read; a request carrying a different token is rejected, so this string must match the
         * peer exactly.
         */
        private static final String DESCRIPTOR = "com.solralio.cardreader.client.ICryptoInterface";

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION, which is 1, so encrypt is code 3
         * and getKeyData is code 9. Only the number crosses the boundary, so reordering or
         * inserting a code on one side sends calls to the wrong method.
         */
        static final int TRANSACTION_getEncryptedData = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getEncryptedMessageData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sign = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_verify = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_updateKey = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getEncryptedPin = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getKeyData = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null Binder stays null. A Binder registered in this process yields the local object,
         * so calls skip parceling and arguments are the caller's own instances. Any other Binder
         * is wrapped in a new Proxy on each call.
         */
        public static ICryptoInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICryptoInterface) {
                return (ICryptoInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in exactly the order the Proxy wrote them, runs the
            // implementation, and only then writes the no-exception header and the result. An
            // implementation that throws therefore leaves the case before any result is written.
            switch (code) {
                case TRANSACTION_getEncryptedData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nullable parcelables travel behind an int flag: 0 means null with nothing
                    // following, non-zero means the object's fields follow. A request sent as null
                    // reaches getEncryptedData as null.
                    EncryptedDataRequest _arg0 = data.readInt() != 0 ? EncryptedDataRequest.CREATOR.createFromParcel(data) : null;
                    EncryptedData _result = this.getEncryptedData(_arg0);
                    reply.writeNoException();
                    // Same convention on the way back: a null result is the single int 0, which
                    // the Proxy turns back into null.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getEncryptedMessageData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    // A list sent as null arrives as null, an empty list arrives as an empty list,
                    // and each element is rebuilt by the EncryptedDataRequest creator.
                    List<EncryptedDataRequest> _arg1 = data.createTypedArrayList(EncryptedDataRequest.CREATOR);
                    EncryptedData _result = this.getEncryptedMessageData(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_encrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    EncryptedData _result = this.encrypt(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_decrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _result = this.decrypt(_arg0, _arg1);
                    reply.writeNoException();
                    // writeByteArray(null) writes length -1, which createByteArray on the caller
                    // turns back into null. A null from decrypt therefore reaches the client as
                    // null, and an empty array stays empty.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_sign: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _result = this.sign(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_verify: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    boolean _result = this.verify(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Key ids are single signed Java bytes, so every value from -128 to 127
                    // crosses unchanged; the id is read before the two arrays because the Proxy
                    // writes it first.
                    byte _arg0 = data.readByte();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    boolean _result = this.updateKey(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getEncryptedPin: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    EncryptedData _result = this.getEncryptedPin(_arg0);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getKeyData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte[] _result = this.getKeyData(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Answers the framework's descriptor query; there is no token check here because
                // such requests carry none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Codes outside the nine go to Binder's default handling, which answers
                    // framework-reserved codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side, used when the service lives in another process. It keeps only the remote
         * reference, so each method is one independent blocking transaction with its own pair of
         * pooled Parcels.
         */
        private static class Proxy implements ICryptoInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote reference rather than the Proxy. Passing this interface back
                // over Binder, as closeCryptoInterface does, therefore sends the service's
                // original Binder.
                return mRemote;
            }

            @Override
            public EncryptedData getEncryptedData(EncryptedDataRequest request) throws RemoteException {
                // Parcels come from a pool; both are recycled in finally, so they go back even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) { _data.writeInt(1); request.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // run getEncryptedData and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getEncryptedData, _data, _reply, 0);
                    // Rethrows an exception the service recorded in the reply header. It must run
                    // before the result is read, because the result starts after that header.
                    _reply.readException();
                    return _reply.readInt() != 0 ? EncryptedData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public EncryptedData getEncryptedMessageData(byte[] messageData, List<EncryptedDataRequest> requests) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(messageData);
                    // writeTypedList writes the size, or -1 for a null list, and then each element
                    // behind its own 0/1 flag. That is the layout createTypedArrayList expects on
                    // the service side.
                    _data.writeTypedList(requests);
                    mRemote.transact(Stub.TRANSACTION_getEncryptedMessageData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? EncryptedData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public EncryptedData encrypt(byte[] data, byte[] parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeByteArray(parameters);
                    mRemote.transact(Stub.TRANSACTION_encrypt, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? EncryptedData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] decrypt(byte[] data, byte[] parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeByteArray(parameters);
                    mRemote.transact(Stub.TRANSACTION_decrypt, _data, _reply, 0);
                    _reply.readException();
                    // Yields null when the service returned null; a zero-length array stays
                    // zero-length.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] sign(byte[] data, byte[] parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeByteArray(parameters);
                    mRemote.transact(Stub.TRANSACTION_sign, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verify(byte[] data, byte[] signature, byte[] parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeByteArray(signature);
                    _data.writeByteArray(parameters);
                    mRemote.transact(Stub.TRANSACTION_verify, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateKey(byte transportKeyID, byte[] keyData, byte[] checkValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The one-byte id goes before the key data and check value, the order in which
                    // the updateKey case reads them.
                    _data.writeByte(transportKeyID);
                    _data.writeByteArray(keyData);
                    _data.writeByteArray(checkValue);
                    mRemote.transact(Stub.TRANSACTION_updateKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public EncryptedData getEncryptedPin(byte pinEncipherKeyID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(pinEncipherKeyID);
                    mRemote.transact(Stub.TRANSACTION_getEncryptedPin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? EncryptedData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getKeyData(byte keyID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(keyID);
                    mRemote.transact(Stub.TRANSACTION_getKeyData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * When called remotely, both the request and the result may be null, since each crosses behind
     * a null flag. The implementation receives a fresh EncryptedDataRequest rebuilt from the
     * Parcel.
     */
    EncryptedData getEncryptedData(EncryptedDataRequest request) throws RemoteException;

    EncryptedData getEncryptedMessageData(byte[] messageData, List<EncryptedDataRequest> requests) throws RemoteException;

    EncryptedData encrypt(byte[] data, byte[] parameters) throws RemoteException;

    byte[] decrypt(byte[] data, byte[] parameters) throws RemoteException;

    byte[] sign(byte[] data, byte[] parameters) throws RemoteException;

    /**
     * Sent in the order data, signature, parameters. Swapping two of these byte arrays still
     * parses, so only the argument order keeps them apart.
     */
    boolean verify(byte[] data, byte[] signature, byte[] parameters) throws RemoteException;

    /**
     * The key data and check value have the same type and are told apart only by position on the
     * wire.
     */
    boolean updateKey(byte transportKeyID, byte[] keyData, byte[] checkValue) throws RemoteException;

    EncryptedData getEncryptedPin(byte pinEncipherKeyID) throws RemoteException;

    byte[] getKeyData(byte keyID) throws RemoteException;
}
