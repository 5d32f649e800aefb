/*
 * Carries a fixed set of key, KCV, KSN, cipher and PIN-entry calls across processes over Binder. A
 * caller gets an IKeyManagerDb from Stub.asInterface. In the same process that is the service
 * object itself. Otherwise it is a Proxy that writes the interface token and the arguments into a
 * Parcel, transacts with a fixed code, and reads back an exception marker, an int status and any
 * out value. On the receiving side Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the concrete method and writes the reply in exactly the order the Proxy reads
 * it. A process-wide fallback implementation, set at most once, answers a proxy call when the
 * remote transact returns false.
 */
package com.bellevan.apiservice.aidl.keymanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;

/**
 * Every method but inputPin returns an int status. Out values come back through BytesValue or
 * String[] parameters that the proxy fills after the call rather than through the return value.
 */
public interface IKeyManagerDb extends IInterface {
    int checkKeyExist(String keyName, int keyType) throws RemoteException;

    /**
     * output is out-only: the proxy never sends its contents, and it overwrites it from the reply
     * with the value the stub built.
     */
    int dataEnDecryptEx(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException;

    /**
     * Has the same wire layout as dataEnDecryptEx and differs only in transaction code (8 here, 9
     * there), so swapping the codes would silently route calls to the other method.
     */
    int dataEnDecryptForIPEK(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException;

    int erasePED() throws RemoteException;

    /**
     * ksn is out-only and must be a non-null object, because the proxy reads the reply straight
     * into it.
     */
    int getKSN(String keyName, BytesValue ksn) throws RemoteException;

    int getKeyKCV(String keyName, int keyType, int algorithm, BytesValue kcv) throws RemoteException;

    /**
     * Only the length of keysName crosses the wire, not its contents. The caller picks the length,
     * and the service side gets a fresh array of that size to fill.
     */
    int getKeysName(int keyType, String[] keysName) throws RemoteException;

    int increaseKSN(String keyName) throws RemoteException;

    /**
     * Returns no status. The listener goes across as a binder, so the receiving side gets a proxy
     * to the caller's listener rather than the object itself.
     */
    void inputPin(int recordNo, String contactlessMode, Bundle inputBundle, PinpadRegion region, IPinEntryListener listener) throws RemoteException;

    /**
     * Byte arrays go across whole and may be null, since Parcel writes -1 for a null array and
     * createByteArray turns that back into null. check travels as an int, 1 or 0.
     */
    int updateKeyWithAlgorithm(int keyType, int keyLen, int algorithm, byte[] srcKeyName, byte[] keyName, boolean check, int kcvLen, byte[] kcv, String newKeyName, int keyIdx, int ksnSize, byte[] initKSN) throws RemoteException;

    public static abstract class Stub extends Binder implements IKeyManagerDb {

        /**
         * Written as the token by every proxy call, checked by enforceInterface, and used as the
         * key for attachInterface and queryLocalInterface, so both processes must use the
         * identical string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.keymanager.IKeyManagerDb";
        /**
         * The Proxy methods and the onTransact switch use the literal numbers rather than these
         * constants, so changing a code means changing all three places together.
         */
        static final int TRANSACTION_checkKeyExist = 2;
        static final int TRANSACTION_dataEnDecryptEx = 9;
        static final int TRANSACTION_dataEnDecryptForIPEK = 8;
        static final int TRANSACTION_erasePED = 1;
        static final int TRANSACTION_getKSN = 5;
        static final int TRANSACTION_getKeyKCV = 4;
        static final int TRANSACTION_getKeysName = 3;
        static final int TRANSACTION_increaseKSN = 7;
        static final int TRANSACTION_inputPin = 10;
        static final int TRANSACTION_updateKeyWithAlgorithm = 6;

        static class Proxy implements IKeyManagerDb {
            /**
             * Static, so it is shared by every Proxy in the process. It is assigned only through
             * Stub.setDefaultImpl.
             */
            public static IKeyManagerDb sDefaultImpl;
            /**
             * The remote binder every call is sent through. asBinder hands it back so the proxy
             * can itself be sent across Binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Shows the pattern all methods below follow: write token and arguments, transact,
             * fall back if transact returns false, then rethrow any remote exception before
             * reading results.
             */
            public int erasePED() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote does not handle the code. The call is
                    // then delegated to the default implementation, if one is set.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().erasePED();
                    }
                    // Rethrows an exception the stub recorded. It must come first because
                    // writeNoException precedes the status in every reply.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    // Both parcels go back to the pool on every path, including the fallback
                    // return and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int checkKeyExist(String keyName, int keyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(keyName);
                    data.writeInt(keyType);
                    // Code 2 must match case 2 in onTransact, which reads the string then the int
                    // in the order written above.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkKeyExist(keyName, keyType);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The status comes back first, then the filled names array, which is copied into the
             * caller's array in place.
             */
            public int getKeysName(int keyType, String[] keysName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(keyType);
                    // A length of -1 tells the stub to pass a null array. For example, a caller
                    // array of length 3 becomes a fresh String[3] on the stub side.
                    if (keysName == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(keysName.length);
                    }
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKeysName(keyType, keysName);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Parcel.readStringArray copies element by element into keysName and requires
                    // the incoming length to equal keysName.length.
                    reply.readStringArray(keysName);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Nothing from kcv is sent. It is only a target for the reply.
             */
            public int getKeyKCV(String keyName, int keyType, int algorithm, BytesValue kcv) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(keyName);
                    data.writeInt(keyType);
                    data.writeInt(algorithm);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKeyKCV(keyName, keyType, algorithm, kcv);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // A non-zero flag means a BytesValue follows in the reply. The stub shown
                    // always writes 1, so kcv must be non-null.
                    if (reply.readInt() != 0) {
                        kcv.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same reply shape as getKeyKCV: status, a presence flag, then the BytesValue that is
             * read into ksn.
             */
            public int getKSN(String keyName, BytesValue ksn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(keyName);
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKSN(keyName, ksn);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        ksn.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Twelve arguments are written in declaration order, and case 6 in onTransact reads
             * them back in the same order, so any reordering here must be mirrored there.
             */
            public int updateKeyWithAlgorithm(int keyType, int keyLen, int algorithm, byte[] srcKeyName, byte[] keyName, boolean check, int kcvLen, byte[] kcv, String newKeyName, int keyIdx, int ksnSize, byte[] initKSN) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(keyType);
                    data.writeInt(keyLen);
                    data.writeInt(algorithm);
                    data.writeByteArray(srcKeyName);
                    data.writeByteArray(keyName);
                    // A boolean is sent as an int. The stub treats any non-zero value as true.
                    data.writeInt(check ? 1 : 0);
                    data.writeInt(kcvLen);
                    data.writeByteArray(kcv);
                    data.writeString(newKeyName);
                    data.writeInt(keyIdx);
                    data.writeInt(ksnSize);
                    data.writeByteArray(initKSN);
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().updateKeyWithAlgorithm(keyType, keyLen, algorithm, srcKeyName, keyName, check, kcvLen, kcv, newKeyName, keyIdx, ksnSize, initKSN);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the key name and gets back only the status, so any changed KSN has to be
             * fetched separately through getKSN.
             */
            public int increaseKSN(String keyName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(keyName);
                    if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().increaseKSN(keyName);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * keyParaLen and dataLen are sent as separate ints next to the arrays. The proxy does
             * not check them against the array lengths.
             */
            public int dataEnDecryptForIPEK(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(algId);
                    data.writeInt(mode);
                    data.writeString(keyIdentify);
                    data.writeInt(keyIdx);
                    data.writeInt(flag);
                    data.writeByteArray(keyPara);
                    data.writeInt(keyParaLen);
                    data.writeByteArray(input);
                    data.writeInt(dataLen);
                    // Code 8 pairs with case 8. dataEnDecryptEx below uses code 9 with the
                    // identical layout.
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().dataEnDecryptForIPEK(algId, mode, keyIdentify, keyIdx, flag, keyPara, keyParaLen, input, dataLen, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * output is out-only here as well: the stub allocates its own BytesValue and the proxy
             * reads it into this object.
             */
            public int dataEnDecryptEx(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(algId);
                    data.writeInt(mode);
                    data.writeString(keyIdentify);
                    data.writeInt(keyIdx);
                    data.writeInt(flag);
                    data.writeByteArray(keyPara);
                    data.writeInt(keyParaLen);
                    data.writeByteArray(input);
                    data.writeInt(dataLen);
                    if (!this.mRemote.transact(9, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().dataEnDecryptEx(algId, mode, keyIdentify, keyIdx, flag, keyPara, keyParaLen, input, dataLen, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Nullable parcelables travel as a presence int (1 or 0) followed by their contents.
             * case 10 reads them back the same way.
             */
            public void inputPin(int recordNo, String contactlessMode, Bundle inputBundle, PinpadRegion region, IPinEntryListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(recordNo);
                    data.writeString(contactlessMode);
                    if (inputBundle != null) {
                        data.writeInt(1);
                        inputBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (region != null) {
                        data.writeInt(1);
                        region.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is written as a null binder. The stub's asInterface then
                    // gives back null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().inputPin(recordNo, contactlessMode, inputBundle, region, listener);
                        return;
                    }
                    // There is no result to read. This only surfaces an exception thrown on the
                    // service side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The fallback can be installed only once per process. The call returns false, without
         * replacing anything, if one is already set or impl is null.
         */
        public static boolean setDefaultImpl(IKeyManagerDb impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * Registers this object under DESCRIPTOR, so that asInterface in the same process finds it
         * through queryLocalInterface and skips marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A local object of this interface is returned directly, and
         * anything else is wrapped in a new Proxy.
         */
        public static IKeyManagerDb asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // Guards against a local interface that was registered under the same descriptor but
            // does not implement IKeyManagerDb.
            if (iin == null || !(iin instanceof IKeyManagerDb)) {
                return new Proxy(binder);
            }
            return (IKeyManagerDb) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. Each case checks the token, reads the arguments in Proxy
         * order, calls the concrete method, then writes writeNoException followed by the results.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this one special code, the stub answers with the descriptor string alone,
            // without checking a token.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Throws if the caller's token is not DESCRIPTOR, so a parcel meant for
                        // another interface is rejected before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        int erasePED = erasePED();
                        reply.writeNoException();
                        reply.writeInt(erasePED);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        int checkKeyExist = checkKeyExist(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(checkKeyExist);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        int keyType = data.readInt();
                        int namesLength = data.readInt();
                        String[] names = null;
                        // A negative length (the proxy's -1 for null) leaves names null. Otherwise
                        // an empty array of that size is handed to the implementation to fill.
                        if (namesLength >= 0) {
                            names = new String[namesLength];
                        }
                        int keysName = getKeysName(keyType, names);
                        reply.writeNoException();
                        reply.writeInt(keysName);
                        // Writes the array the implementation filled, which must keep the length
                        // the proxy sent, since the proxy copies it back in place.
                        reply.writeStringArray(names);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        String kcvKeyName = data.readString();
                        int kcvKeyType = data.readInt();
                        int kcvAlgorithm = data.readInt();
                        // A fresh BytesValue is filled by the implementation. The 1 written after
                        // the status tells the proxy that it follows.
                        BytesValue kcv = new BytesValue();
                        int keyKCV = getKeyKCV(kcvKeyName, kcvKeyType, kcvAlgorithm, kcv);
                        reply.writeNoException();
                        reply.writeInt(keyKCV);
                        reply.writeInt(1);
                        // Flag 1 marks this as a return-value write, the same flag the other out
                        // values below use.
                        kcv.writeToParcel(reply, 1);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        String ksnKeyName = data.readString();
                        BytesValue ksnValue = new BytesValue();
                        int ksn = getKSN(ksnKeyName, ksnValue);
                        reply.writeNoException();
                        reply.writeInt(ksn);
                        reply.writeInt(1);
                        ksnValue.writeToParcel(reply, 1);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates the arguments left to right, so the reads happen in
                        // exactly the order the proxy wrote the twelve fields.
                        int updateKeyWithAlgorithm = updateKeyWithAlgorithm(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt() != 0, data.readInt(), data.createByteArray(), data.readString(), data.readInt(), data.readInt(), data.createByteArray());
                        reply.writeNoException();
                        reply.writeInt(updateKeyWithAlgorithm);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        int increaseKSN = increaseKSN(data.readString());
                        reply.writeNoException();
                        reply.writeInt(increaseKSN);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        int ipekAlgId = data.readInt();
                        int ipekMode = data.readInt();
                        String ipekKeyIdentify = data.readString();
                        int ipekKeyIdx = data.readInt();
                        int ipekFlag = data.readInt();
                        byte[] ipekKeyPara = data.createByteArray();
                        int ipekKeyParaLen = data.readInt();
                        byte[] ipekInput = data.createByteArray();
                        int ipekDataLen = data.readInt();
                        // As in case 4, the output object is created here, never read from the
                        // request, and always sent back with a presence flag of 1.
                        BytesValue ipekOutput = new BytesValue();
                        int dataEnDecryptForIPEK = dataEnDecryptForIPEK(ipekAlgId, ipekMode, ipekKeyIdentify, ipekKeyIdx, ipekFlag, ipekKeyPara, ipekKeyParaLen, ipekInput, ipekDataLen, ipekOutput);
                        reply.writeNoException();
                        reply.writeInt(dataEnDecryptForIPEK);
                        reply.writeInt(1);
                        ipekOutput.writeToParcel(reply, 1);
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        int algId = data.readInt();
                        int mode = data.readInt();
                        String keyIdentify = data.readString();
                        int keyIdx = data.readInt();
                        int flag = data.readInt();
                        byte[] keyPara = data.createByteArray();
                        int keyParaLen = data.readInt();
                        byte[] input = data.createByteArray();
                        int dataLen = data.readInt();
                        // Same handling as case 8. Only the method called differs.
                        BytesValue output = new BytesValue();
                        int dataEnDecryptEx = dataEnDecryptEx(algId, mode, keyIdentify, keyIdx, flag, keyPara, keyParaLen, input, dataLen, output);
                        reply.writeNoException();
                        reply.writeInt(dataEnDecryptEx);
                        reply.writeInt(1);
                        output.writeToParcel(reply, 1);
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads, in order, the record number, the string, the flagged Bundle, the
                        // flagged PinpadRegion and the listener binder, each nullable as the proxy
                        // wrote it.
                        inputPin(data.readInt(), data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? PinpadRegion.CREATOR.createFromParcel(data) : null, IPinEntryListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's own handling, which returns false, and that
                        // false is what triggers the proxy's fallback.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Returns the process-wide fallback set by setDefaultImpl, or null if none was set.
         */
        public static IKeyManagerDb getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Each method returns 0 without doing anything and inputPin does nothing. asBinder returns
     * null, so this object is not tied to any binder.
     */
    class Default implements IKeyManagerDb {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int checkKeyExist(String keyName, int keyType) throws RemoteException {
            return 0;
        }

        @Override
        public int dataEnDecryptEx(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException {
            return 0;
        }

        @Override
        public int dataEnDecryptForIPEK(int algId, int mode, String keyIdentify, int keyIdx, int flag, byte[] keyPara, int keyParaLen, byte[] input, int dataLen, BytesValue output) throws RemoteException {
            return 0;
        }

        @Override
        public int erasePED() throws RemoteException {
            return 0;
        }

        @Override
        public int getKSN(String keyName, BytesValue ksn) throws RemoteException {
            return 0;
        }

        @Override
        public int getKeyKCV(String keyName, int keyType, int algorithm, BytesValue kcv) throws RemoteException {
            return 0;
        }

        @Override
        public int getKeysName(int keyType, String[] keysName) throws RemoteException {
            return 0;
        }

        @Override
        public int increaseKSN(String keyName) throws RemoteException {
            return 0;
        }

        @Override
        public void inputPin(int recordNo, String contactlessMode, Bundle inputBundle, PinpadRegion region, IPinEntryListener listener) throws RemoteException {
        }

        @Override
        public int updateKeyWithAlgorithm(int keyType, int keyLen, int algorithm, byte[] srcKeyName, byte[] keyName, boolean check, int kcvLen, byte[] kcv, String newKeyName, int keyIdx, int ksnSize, byte[] initKSN) throws RemoteException {
            return 0;
        }
    }
}
