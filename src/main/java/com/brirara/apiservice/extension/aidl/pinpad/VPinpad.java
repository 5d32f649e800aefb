/*
 * Defines a Binder interprocess contract for pin-pad key operations, together with the code that
 * carries each call between processes. A client gets a VPinpad from Stub.asInterface. In the same
 * process this is the Stub subclass itself; otherwise it is a Proxy that packs the arguments into
 * a Parcel, sends them under a numeric transaction code and unpacks the reply. On the service
 * side, Stub.onTransact matches the code, reads the arguments back in the same order, calls the
 * concrete implementation and writes the result plus any BytesValue output. Proxy and Stub must
 * agree exactly on codes and field order, and Default supplies fixed answers that can be installed
 * as a fallback through setDefaultImpl.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;

/**
 * Every method declares RemoteException because a call through Proxy crosses a process boundary.
 * BytesValue parameters are output holders only: Proxy never writes the caller's holder into the
 * request, and after the reply it fills that same holder from the returned data.
 */
public interface VPinpad extends IInterface {

    // --------- interface ----------
    byte[] getPinBlockWithNokey(int keyIndex, byte[] pinDeks, int pinLen, String forCardNo) throws RemoteException;

    byte[] authKmsInfo(int type, int gid, Bundle kmsCfg) throws RemoteException;

    /**
     * count is sent as its own int beside the two arrays; neither Proxy nor Stub compares it with
     * the array lengths. remains is filled only from the reply.
     */
    boolean loadKmsKey(final int type, final int gid, int count, KeyHandle[] keyHandles, KeyCfg[] keyAttrs, Bundle kmsParams, BytesValue remains) throws RemoteException;

    boolean signCertificate(KeyHandle keyHandle, final Bundle toSign, BytesValue output) throws RemoteException;

    /**
     * tkId is a char but crosses the process boundary as an int and is narrowed back on the
     * service side.
     */
    int generateRandomKey(final char tkId, final Bundle algoAttr, final BytesValue kcv) throws RemoteException;

    int loadKmsKeyEx(final int type, int gid, Bundle kmsParams, BytesValue kcv) throws RemoteException;

    /**
     * May return null: the reply carries a presence flag, and a 0 flag makes Proxy return null
     * without reading any TusnData.
     */
    TusnData getTUSN(final int tusnKeyId, final byte[] random) throws RemoteException;

    byte[] loadEncKeyC6(final int keyIndex, KeyHandle keyHandle, KeyHandle innerKeyHandle, KeyCfg keyAttr, final byte[] keyData) throws RemoteException;

    int generateAndExportRandomKeyByPubKey(Bundle keyAttr, BytesValue out) throws RemoteException;

    int finishRki(final int type, final int gid, final Bundle kmsParams, BytesValue remains) throws RemoteException;

    int getCustomizedKcv(int kcvType, KeyHandle keyHandle, int retKcvLen, BytesValue retKcv) throws RemoteException;

    int loadEncMultiKeys(int dstAlgo, Bundle keyParam, BytesValue byteValue) throws RemoteException;

    // --------- support ----------
    abstract class Stub extends Binder implements VPinpad {
        /**
         * Interface token written at the start of every request and checked on arrival. It is also
         * the key under which attachInterface registers the local object, so both processes must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.extension.aidl.pinpad.VPinpad";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION in method order, so getTUSN is
         * FIRST_CALL_TRANSACTION + 6. Caller and service match methods only by these numbers.
         * Inserting or reordering one shifts every later code, and a peer built with the older
         * numbering would then run the wrong method.
         */
        static final int TRANSACTION_getPinBlockWithNokey = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_authKmsInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_loadKmsKey = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_signCertificate = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_generateRandomKey = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_loadKmsKeyEx = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getTUSN = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_loadEncKeyC6 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_generateAndExportRandomKeyByPubKey = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_finishRki = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCustomizedKcv = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_loadEncMultiKeys = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // hand it straight back to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder is a local Stub, the object itself is
         * returned and calls become plain method calls with no Parcel copying. Otherwise each call
         * wraps the binder in a new Proxy, so two calls yield two distinct Proxy objects over the
         * same remote.
         */
        public static VPinpad asInterface(final IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement VPinpad is
            // not returned here; it falls through to being wrapped in a Proxy.
            if (iin != null && (iin instanceof VPinpad)) {
                return (VPinpad) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the interface token without calling the
                // implementation.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPinBlockWithNokey: {
                    // Checks the leading token against DESCRIPTOR before any argument is read, so
                    // a parcel meant for another interface that reuses this code number is
                    // rejected rather than misread.
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    // createByteArray returns null when the caller sent a null array, so the
                    // implementation must accept a null pinDeks.
                    byte[] pinDeks = data.createByteArray();
                    int pinLen = data.readInt();
                    String forCardNo = data.readString();
                    byte[] _result = getPinBlockWithNokey(keyIndex, pinDeks, pinLen, forCardNo);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_authKmsInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int gid = data.readInt();
                    // A leading int of 0 means the caller passed null and no Bundle bytes follow.
                    // Any non-zero value means a serialized Bundle comes next.
                    Bundle kmsCfg = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    byte[] _result = authKmsInfo(type, gid, kmsCfg);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_loadKmsKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int gid = data.readInt();
                    int count = data.readInt();
                    // createTypedArray reads the length Proxy wrote and rebuilds each element with
                    // the given CREATOR. Handles must be read before configs because that is the
                    // order in which they were written.
                    KeyHandle[] keyHandles = data.createTypedArray(KeyHandle.CREATOR);
                    KeyCfg[] keyAttrs = data.createTypedArray(KeyCfg.CREATOR);
                    Bundle kmsParams = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A fresh holder is created because the caller's holder is never sent. The
                    // implementation fills this one, and its contents are copied back in the
                    // reply.
                    BytesValue remains = new BytesValue();
                    boolean _result = loadKmsKey(type, gid, count, keyHandles, keyAttrs, kmsParams, remains);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    // Always 1 because the holder here is never null; Proxy still reads this
                    // presence flag before the payload.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the write as part of a reply rather than
                    // a request argument.
                    remains.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_signCertificate: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each nullable object has its own presence flag, read in the same order Proxy
                    // wrote them: handle first, then the Bundle.
                    KeyHandle keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    Bundle toSign = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue output = new BytesValue();
                    boolean _result = signCertificate(keyHandle, toSign, output);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_generateRandomKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Proxy widened the char to an int, and narrowing it back restores it; for
                    // example, 'A' travels as 65 and becomes 'A' again.
                    char tkId = (char) data.readInt();
                    Bundle algoAttr = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue kcv = new BytesValue();
                    int _result = generateRandomKey(tkId, algoAttr, kcv);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_loadKmsKeyEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int gid = data.readInt();
                    Bundle kmsParams = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue kcv = new BytesValue();
                    int _result = loadKmsKeyEx(type, gid, kmsParams, kcv);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getTUSN: {
                    data.enforceInterface(DESCRIPTOR);
                    int tusnKeyId = data.readInt();
                    byte[] random = data.createByteArray();
                    TusnData _result = getTUSN(tusnKeyId, random);
                    reply.writeNoException();
                    // A non-null result is sent as flag 1 followed by its fields, and null as a
                    // lone 0. Proxy mirrors this to return null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadEncKeyC6: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    // The three nullable objects are read in the fixed order keyHandle,
                    // innerKeyHandle, keyAttr, each behind its own flag. The raw keyData array
                    // follows without a flag because byte arrays encode null themselves.
                    KeyHandle keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    KeyHandle innerKeyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    KeyCfg keyAttr = data.readInt() != 0 ? KeyCfg.CREATOR.createFromParcel(data) : null;
                    byte[] keyData = data.createByteArray();
                    byte[] _result = loadEncKeyC6(keyIndex, keyHandle, innerKeyHandle, keyAttr, keyData);
                    reply.writeNoException();
                    // writeByteArray also encodes a null result, which Proxy's createByteArray
                    // turns back into null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_generateAndExportRandomKeyByPubKey: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle keyAttr = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue out = new BytesValue();
                    int _result = generateAndExportRandomKeyByPubKey(keyAttr, out);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_finishRki: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int gid = data.readInt();
                    Bundle kmsParams = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue remains = new BytesValue();
                    int _result = finishRki(type, gid, kmsParams, remains);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    remains.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCustomizedKcv: {
                    data.enforceInterface(DESCRIPTOR);
                    int kcvType = data.readInt();
                    // The key-handle flag sits between kcvType and retKcvLen, so all three must be
                    // read in this order.
                    KeyHandle keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    // retKcvLen is handed to the implementation unchanged; this layer does not
                    // size the output holder from it.
                    int retKcvLen = data.readInt();
                    BytesValue retKcv = new BytesValue();
                    int _result = getCustomizedKcv(kcvType, keyHandle, retKcvLen, retKcv);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    retKcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_loadEncMultiKeys: {
                    data.enforceInterface(DESCRIPTOR);
                    int dstAlgo = data.readInt();
                    Bundle keyParam = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    BytesValue byteValue = new BytesValue();
                    int _result = loadEncMultiKeys(dstAlgo, keyParam, byteValue);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    byteValue.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling, which covers standard system
                    // transactions and reports any other code as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so the service hands this very object to clients.
            return this;
        }

        private static class Proxy implements VPinpad {
            /**
             * Process-wide fallback shared by every Proxy. It is set at most once through
             * Stub.setDefaultImpl and consulted only when transact reports the code as unhandled.
             */
            public static VPinpad sDefaultImpl;

            /**
             * Binder of the remote Stub; every call is routed through it, and asBinder returns it
             * so the proxy can be passed on or compared.
             */
            private IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token the proxy writes into every request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public byte[] getPinBlockWithNokey(final int keyIndex, final byte[] pinDeks, final int pinLen, final String forCardNo) throws RemoteException {
                byte[] _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be written first, because Stub checks this token before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeByteArray(pinDeks);
                    _data.writeInt(pinLen);
                    _data.writeString(forCardNo);

                    // transact returns false when the service did not handle the code. Only then,
                    // and only if a fallback is registered, the call is replayed on the fallback
                    // with the same arguments. The return inside try still runs finally, so both
                    // parcels are recycled.
                    if (!mRemote.transact(Stub.TRANSACTION_getPinBlockWithNokey, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPinBlockWithNokey(keyIndex, pinDeks, pinLen, forCardNo);
                    }
                    // Consumes the header Stub wrote with writeNoException and throws if the reply
                    // carries an exception instead. It must come before reading the result,
                    // because the header precedes it in the reply.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] authKmsInfo(int type, int gid, Bundle kmsCfg) throws RemoteException {
                byte[] _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(gid);
                    // Writes a presence flag of 1 followed by the Bundle, or a lone 0 for null,
                    // matching the flag check in Stub.
                    if (kmsCfg != null) {
                        _data.writeInt(1);
                        kmsCfg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_authKmsInfo, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().authKmsInfo(type, gid, kmsCfg);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean loadKmsKey(final int type, final int gid, final int count, KeyHandle[] keyHandles, KeyCfg[] keyAttrs, Bundle kmsParams, BytesValue remains) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(type);
                    _data.writeInt(gid);
                    _data.writeInt(count);
                    // writeTypedArray writes the array length, or -1 for a null array, before the
                    // elements, so a null array here arrives as null in Stub.
                    _data.writeTypedArray(keyHandles, 0);
                    _data.writeTypedArray(keyAttrs, 0);

                    if (kmsParams != null) {
                        _data.writeInt(1);
                        kmsParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(Stub.TRANSACTION_loadKmsKey, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadKmsKey(type, gid, count, keyHandles, keyAttrs, kmsParams, remains);
                    }
                    _reply.readException();
                    // Stub writes the boolean as 1 or 0, so any non-zero value reads as true.
                    _result = _reply.readInt() != 0;
                    // Stub always sends 1 here, so the reply fields are read into the caller's own
                    // holder. That holder therefore must not be null.
                    if (0 != _reply.readInt()) {
                        remains.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean signCertificate(final KeyHandle keyHandle, final Bundle toSign, final BytesValue output) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Two flags precede the two objects, in the order handle then Bundle, which
                    // Stub reads back in that order.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (toSign != null) {
                        _data.writeInt(1);
                        toSign.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_signCertificate, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().signCertificate(keyHandle, toSign, output);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    // The flag, then the holder contents, follow the boolean result; reading them
                    // out of order would misparse the reply.
                    if (_reply.readInt() != 0) {
                        output.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int generateRandomKey(final char tkId, final Bundle algoAttr, final BytesValue kcv) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The char widens to its int code, for example 'A' to 65, and Stub casts it
                    // back.
                    _data.writeInt(tkId);
                    if (algoAttr != null) {
                        _data.writeInt(1);
                        algoAttr.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_generateRandomKey, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generateRandomKey(tkId, algoAttr, kcv);
                    }
                    _reply.readException();
                    // The int result is whatever the implementation returned; Proxy passes it
                    // through without interpreting it.
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        kcv.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int loadKmsKeyEx(final int type, int gid, final Bundle kmsParams, BytesValue kcv) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(gid);
                    if (kmsParams != null) {
                        _data.writeInt(1);
                        kmsParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_loadKmsKeyEx, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadKmsKeyEx(type, gid, kmsParams, kcv);
                    }
                    _reply.readException();
                    // Result first, then the flag and kcv contents, in the order Stub wrote them.
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        kcv.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public TusnData getTUSN(final int tusnKeyId, final byte[] random) throws RemoteException {
                // Starts as null so that a 0 presence flag in the reply leaves the method
                // returning null.
                TusnData _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tusnKeyId);
                    _data.writeByteArray(random);

                    if (!mRemote.transact(Stub.TRANSACTION_getTUSN, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTUSN(tusnKeyId, random);
                    }
                    _reply.readException();
                    // A non-zero flag means TusnData fields follow; they are rebuilt with its
                    // CREATOR.
                    if (_reply.readInt() != 0) {
                        _result = TusnData.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] loadEncKeyC6(final int keyIndex, KeyHandle keyHandle, KeyHandle innerKeyHandle, KeyCfg keyAttr, final byte[] keyData) throws RemoteException {
                byte[] _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    // The three nullable objects each get their own flag, in the order keyHandle,
                    // innerKeyHandle, keyAttr, which Stub must read identically.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (innerKeyHandle != null) {
                        _data.writeInt(1);
                        innerKeyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (keyAttr != null) {
                        _data.writeInt(1);
                        keyAttr.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Byte arrays carry their own length, or -1 for null, so no separate presence
                    // flag is written.
                    _data.writeByteArray(keyData);

                    if (!mRemote.transact(Stub.TRANSACTION_loadEncKeyC6, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadEncKeyC6(keyIndex, keyHandle, innerKeyHandle, keyAttr, keyData);
                    }
                    _reply.readException();
                    // createByteArray yields null when the service returned null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int generateAndExportRandomKeyByPubKey(Bundle keyAttr, BytesValue out) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (keyAttr != null) {
                        _data.writeInt(1);
                        keyAttr.writeToParcel(_data, 0);
                    }else {
                        _data.writeInt(0);
                    }
                    // With only a Bundle argument, the request is the token, one flag and the
                    // optional Bundle.
                    if (!mRemote.transact(Stub.TRANSACTION_generateAndExportRandomKeyByPubKey, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generateAndExportRandomKeyByPubKey(keyAttr,out);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // The out holder is filled only when the reply's flag is non-zero, which Stub
                    // always sends as 1.
                    if (_reply.readInt() != 0) {
                        out.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int finishRki(final int type, final int gid, final Bundle kmsParams, BytesValue remains) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(gid);

                    // Same flag-then-Bundle encoding as the other Bundle arguments; the result is
                    // followed by the remains holder.
                    if (kmsParams != null) {
                        _data.writeInt(1);
                        kmsParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_finishRki, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().finishRki(type, gid, kmsParams,remains);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        remains.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCustomizedKcv(int kcvType, KeyHandle keyHandle, int retKcvLen, BytesValue retKcvBytes) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kcvType);
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(retKcvLen);

                    if (!mRemote.transact(Stub.TRANSACTION_getCustomizedKcv, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCustomizedKcv(kcvType, keyHandle, retKcvLen, retKcvBytes);
                    }
                    _reply.readException();
                    // The result int is read before the flag and holder bytes that follow it.
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        retKcvBytes.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int loadEncMultiKeys(int dstAlgo, Bundle keyParam, BytesValue byteValue) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dstAlgo);
                    // dstAlgo goes first as a plain int, then the flagged Bundle, matching the
                    // read order in Stub.
                    if (keyParam!= null) {
                        _data.writeInt(1);
                        keyParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!mRemote.transact(Stub.TRANSACTION_loadEncMultiKeys, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadEncMultiKeys(dstAlgo, keyParam, byteValue);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        // Copies the returned bytes into the caller's holder, which must not be
                        // null.
                        byteValue.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Accepts only the first non-null implementation. A null argument, or any call after one
         * has been stored, returns false and leaves the existing fallback unchanged. Because the
         * field is static, the choice applies to every Proxy in the process.
         */
        public static boolean setDefaultImpl(VPinpad sDefaultImpl) {
            if (Proxy.sDefaultImpl == null && sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored an implementation, which turns off the
         * fallback branch in every Proxy method.
         */
        public static VPinpad getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation that answers every call with null, false or 0 and leaves output holders
     * untouched. It is suited to being the fallback passed to Stub.setDefaultImpl.
     */
    class Default implements VPinpad {
        @Override
        public IBinder asBinder() {
            // Returns null because this object is not backed by any binder.
            return null;
        }

        @Override
        public byte[] getPinBlockWithNokey(int keyIndex, byte[] pinDeks, int pinLen, String forCardNo) throws RemoteException {
            return null;
        }

        @Override
        public byte[] authKmsInfo(int type, int gid, Bundle kmsCfg) throws RemoteException {
            return null;
        }

        @Override
        public boolean loadKmsKey(int type, int gid, int count, KeyHandle[] keyHandles, KeyCfg[] keyAttrs, Bundle kmsParams, BytesValue remains) throws RemoteException {
            // Returns false without touching remains, so a caller sees the holder exactly as it
            // passed it in.
            return false;
        }

        @Override
        public boolean signCertificate(KeyHandle keyHandle, Bundle toSign, BytesValue output) throws RemoteException {
            return false;
        }

        @Override
        public int generateRandomKey(char tkId, Bundle algoAttr, BytesValue kcv) throws RemoteException {
            // The 0 here is a fixed answer, indistinguishable to callers from a real service that
            // returned 0.
            return 0;
        }

        @Override
        public int loadKmsKeyEx(int type, int gid, Bundle kmsParams, BytesValue kcv) throws RemoteException {
            return 0;
        }

        @Override
        public TusnData getTUSN(int tusnKeyId, byte[] random) throws RemoteException {
            // Returns null, the same value Proxy produces when the service sends no TusnData.
            return null;
        }

        @Override
        public byte[] loadEncKeyC6(int keyIndex, KeyHandle keyHandle, KeyHandle innerKeyHandle, KeyCfg keyAttr, byte[] keyData) throws RemoteException {
            return null;
        }

        @Override
        public int generateAndExportRandomKeyByPubKey(Bundle keyAttr, BytesValue out) throws RemoteException {
            return 0;
        }

        @Override
        public int finishRki(int type, int gid, Bundle kmsParams, BytesValue remains) throws RemoteException {
            return 0;
        }

        @Override
        public int getCustomizedKcv(int kcvType, KeyHandle keyHandle, int retKcvLen, BytesValue retKcv) throws RemoteException {
            return 0;
        }

        @Override
        public int loadEncMultiKeys(int dstAlgo, Bundle keyParam, BytesValue byteValue) throws RemoteException {
            // Like the other int methods, this returns 0 and leaves byteValue as the caller passed
            // it.
            return 0;
        }
    }
}
