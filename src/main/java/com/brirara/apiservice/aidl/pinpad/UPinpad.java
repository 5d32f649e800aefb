/*
 * Binder contract for the pinpad. Proxy turns each call into a Parcel holding the interface token
 * and the arguments in declaration order, and sends it with the method's transaction code;
 * Stub.onTransact reads them back in that order, calls the implementation, and writes an exception
 * marker followed by the result. A nullable Parcelable or Bundle argument is preceded by an int
 * flag, 1 for present and 0 for null. Out-parameters (IntValue, PinVerifyResult, BytesValue) are
 * created fresh on the serving side and copied into the caller's object from the reply. PIN
 * results come back later through the OnPinEntryListener binder, not through a return value.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.IntValue;

/**
 * Pinpad of the device service: open/close, key checks and loading, DES and DUKPT encryption, KCV and KSN,
 * online and offline PIN entry and temporary key slots.
 */
public interface UPinpad extends IInterface {
    boolean open() throws RemoteException;
    boolean close() throws RemoteException;
    /**
     * mode is an out-parameter: nothing of it is sent, and after the call its contents are
     * overwritten from the reply.
     */
    boolean getKapMode(IntValue mode) throws RemoteException;
    boolean isKeyExist(int keyId) throws RemoteException;
    boolean loadEncKey(int keyType, int mkId, int wkId, byte[] key, byte[] checkValue) throws RemoteException;
    int getLastError() throws RemoteException;
    /**
     * The char is widened to an int on the way out and cast back on the serving side, so the value
     * arrives unchanged.
     */
    void setKeyAlgorithm(char algorithm) throws RemoteException;
    boolean increaseDukptKsn(int keyId) throws RemoteException;
    byte[] encryptMagTrack(int mode, int keyId, byte[] trkData) throws RemoteException;
    byte[] calculateDes(int keyId, DESMode desMode, byte[] iv, byte[] data) throws RemoteException;
    byte[] getDukptCurKsn(int keyId) throws RemoteException;
    byte[] calcKCV(int keyId) throws RemoteException;
    /**
     * Returns once the request is delivered; PIN progress and the result arrive later through
     * listener, whose binder is sent with the call.
     */
    void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) throws RemoteException;
    void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) throws RemoteException;
    /**
     * offlinePinVerify and pinPublicKey are inputs only; pinVerifyResult is never sent and is
     * overwritten from the reply after the call.
     */
    boolean verifyOfflinePin(OfflinePinVerify offlinePinVerify, PinPublicKey pinPublicKey, PinVerifyResult pinVerifyResult) throws RemoteException;
    void cancelPinEntry(int mode) throws RemoteException;
    boolean setPinEntryExtraConfig(Bundle config) throws RemoteException;
    /**
     * keyHandle is sent but not read back, so any change the service makes to it stays on the
     * service side; only the int return comes back.
     */
    int allocTmpKeySlot(KeyHandle keyHandle) throws RemoteException;
    /**
     * ksn is the only out-parameter. keyHandle, deriveData, keyCfg and newKeyHandle are sent one
     * way, so the caller does not see changes the service makes to newKeyHandle.
     */
    int deriveUkptKey(char mode, KeyHandle keyHandle, Bundle deriveData, KeyCfg keyCfg, KeyHandle newKeyHandle, BytesValue ksn) throws RemoteException;
    /**
     * paddingFlags travels as a single byte, not widened to an int.
     */
    byte[] encryptMagTrackByKeyHandle(byte paddingFlags, KeyHandle keyHandle, byte[] trkData) throws RemoteException;
    int freeTmpKeySlot(KeyHandle keyHandle) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UPinpad {
        /**
         * Each method here returns false, 0 or null, or does nothing; none of them reaches a
         * device.
         */
        @Override
        public boolean open() throws RemoteException {
            return false;
        }

        @Override
        public boolean close() throws RemoteException {
            return false;
        }

        @Override
        public boolean getKapMode(IntValue mode) throws RemoteException {
            return false;
        }

        @Override
        public boolean isKeyExist(int keyId) throws RemoteException {
            return false;
        }

        @Override
        public boolean loadEncKey(int keyType, int mkId, int wkId, byte[] key, byte[] checkValue) throws RemoteException {
            return false;
        }

        @Override
        public int getLastError() throws RemoteException {
            return 0;
        }

        @Override
        public void setKeyAlgorithm(char algorithm) throws RemoteException {
        }

        @Override
        public boolean increaseDukptKsn(int keyId) throws RemoteException {
            return false;
        }

        @Override
        public byte[] encryptMagTrack(int mode, int keyId, byte[] trkData) throws RemoteException {
            return null;
        }

        @Override
        public byte[] calculateDes(int keyId, DESMode desMode, byte[] iv, byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public byte[] getDukptCurKsn(int keyId) throws RemoteException {
            return null;
        }

        @Override
        public byte[] calcKCV(int keyId) throws RemoteException {
            return null;
        }

        @Override
        public void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) throws RemoteException {
        }

        @Override
        public void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) throws RemoteException {
        }

        @Override
        public boolean verifyOfflinePin(OfflinePinVerify offlinePinVerify, PinPublicKey pinPublicKey, PinVerifyResult pinVerifyResult) throws RemoteException {
            return false;
        }

        @Override
        public void cancelPinEntry(int mode) throws RemoteException {
        }

        @Override
        public boolean setPinEntryExtraConfig(Bundle config) throws RemoteException {
            return false;
        }

        @Override
        public int allocTmpKeySlot(KeyHandle keyHandle) throws RemoteException {
            return 0;
        }

        @Override
        public int deriveUkptKey(char mode, KeyHandle keyHandle, Bundle deriveData, KeyCfg keyCfg, KeyHandle newKeyHandle, BytesValue ksn) throws RemoteException {
            return 0;
        }

        @Override
        public byte[] encryptMagTrackByKeyHandle(byte paddingFlags, KeyHandle keyHandle, byte[] trkData) throws RemoteException {
            return null;
        }

        @Override
        public int freeTmpKeySlot(KeyHandle keyHandle) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UPinpad {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.UPinpad";

        /**
         * FIRST_CALL_TRANSACTION is 1, so open is code 1 and freeTmpKeySlot is code 21. The codes
         * follow the method order of the interface, so inserting a method would shift every code
         * after it, and client and service would then disagree unless both change together.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getKapMode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isKeyExist = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_loadEncKey = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLastError = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setKeyAlgorithm = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_increaseDukptKsn = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_encryptMagTrack = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_calculateDes = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getDukptCurKsn = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_calcKCV = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_startPinEntry = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_startOfflinePinEntry = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_verifyOfflinePin = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_cancelPinEntry = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setPinEntryExtraConfig = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_allocTmpKeySlot = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_deriveUkptKey = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_encryptMagTrackByKeyHandle = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_freeTmpKeySlot = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UPinpad asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process; calls then go straight to the
            // object with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UPinpad) {
                return (UPinpad) iin;
            }
            return new UPinpad.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case mirrors one Proxy method: check the token, read the arguments in the
            // proxy's write order, call the implementation, write the no-exception marker, then
            // the result and any out-parameter.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    // open takes no arguments, so only the token is checked before the call; the
                    // boolean goes back as 1 or 0.
                    boolean _result = this.open();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.close();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getKapMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Created here because the proxy sends no IntValue; whatever getKapMode stores
                    // in it is written into the reply.
                    IntValue _mode = new IntValue();
                    boolean _result = this.getKapMode(_mode);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    // Presence flag for the out-parameter; the proxy reads it after the boolean
                    // and calls readFromParcel only when it is non-zero. For a true result the
                    // reply holds the no-exception marker, 1, 1, and then the IntValue fields.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a value being returned
                    // from a call.
                    _mode.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_isKeyExist: {
                    data.enforceInterface(DESCRIPTOR);
                    int _keyId = data.readInt();
                    // keyId is the only argument; whether that key exists goes back as 1 or 0.
                    boolean _result = this.isKeyExist(_keyId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_loadEncKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Ints read in the proxy's order keyType, mkId, wkId; since all three are
                    // plain ints, a swap on either side would go unnoticed and the key would be
                    // loaded under the wrong ids.
                    int _keyType = data.readInt();
                    int _mkId = data.readInt();
                    int _wkId = data.readInt();
                    // Read after the three ints, key before checkValue; a null array arrives as
                    // null.
                    byte[] _key = data.createByteArray();
                    byte[] _checkValue = data.createByteArray();
                    boolean _result = this.loadEncKey(_keyType, _mkId, _wkId, _key, _checkValue);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLastError: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the int goes back exactly as getLastError returned it.
                    int _result = this.getLastError();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setKeyAlgorithm: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reverses the proxy's writeInt of a char, so 'A' sent as 65 is 'A' again
                    // here.
                    char _algorithm = (char) data.readInt();
                    this.setKeyAlgorithm(_algorithm);
                    // No result is written after the marker, so the proxy reads only the exception
                    // state.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_increaseDukptKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    int _keyId = data.readInt();
                    boolean _result = this.increaseDukptKsn(_keyId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_encryptMagTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    // mode, keyId, then trkData, in the order the proxy wrote them; a null trkData
                    // arrives as null.
                    int _mode = data.readInt();
                    int _keyId = data.readInt();
                    byte[] _trkData = data.createByteArray();
                    byte[] _result = this.encryptMagTrack(_mode, _keyId, _trkData);
                    reply.writeNoException();
                    // A null result from encryptMagTrack is written as null and reaches the caller
                    // as null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_calculateDes: {
                    data.enforceInterface(DESCRIPTOR);
                    int _keyId = data.readInt();
                    // A leading 0 means the proxy sent null: desMode is then passed on as null,
                    // and nothing more is read for it before iv.
                    DESMode _desMode = data.readInt() != 0 ? DESMode.CREATOR.createFromParcel(data) : null;
                    // iv and data follow the DESMode flag, and the object when present, in that
                    // order.
                    byte[] _iv = data.createByteArray();
                    byte[] _data = data.createByteArray();
                    byte[] _result = this.calculateDes(_keyId, _desMode, _iv, _data);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getDukptCurKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    int _keyId = data.readInt();
                    byte[] _result = this.getDukptCurKsn(_keyId);
                    reply.writeNoException();
                    // The KSN array is written back as it is, null included.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_calcKCV: {
                    data.enforceInterface(DESCRIPTOR);
                    int _keyId = data.readInt();
                    byte[] _result = this.calcKCV(_keyId);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_startPinEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // keyId comes first, then the Bundle flag, then the listener binder.
                    int _keyId = data.readInt();
                    // Same flag scheme as desMode: 1 followed by the Bundle, or 0 for null.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // readStrongBinder yields the caller's listener binder, and asInterface wraps
                    // it in a proxy, or gives null when none was sent, so the implementation may
                    // receive a null listener.
                    OnPinEntryListener _listener = OnPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    this.startPinEntry(_keyId, _param, _listener);
                    // The reply goes out as soon as startPinEntry returns, which unblocks the
                    // caller; the PIN itself travels later through the listener.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startOfflinePinEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as startPinEntry, without keyId.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OnPinEntryListener _listener = OnPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    this.startOfflinePinEntry(_param, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyOfflinePin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each input carries its own presence flag; a 0 yields null.
                    OfflinePinVerify _offlinePinVerify = data.readInt() != 0 ? OfflinePinVerify.CREATOR.createFromParcel(data) : null;
                    PinPublicKey _pinPublicKey = data.readInt() != 0 ? PinPublicKey.CREATOR.createFromParcel(data) : null;
                    // pinVerifyResult is never sent by the proxy, so a fresh object is made here
                    // for verifyOfflinePin to fill.
                    PinVerifyResult _pinVerifyResult = new PinVerifyResult();
                    boolean _result = this.verifyOfflinePin(_offlinePinVerify, _pinPublicKey, _pinVerifyResult);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    // Presence flag the proxy reads before it fills the caller's PinVerifyResult
                    // from the rest of the reply.
                    reply.writeInt(1);
                    _pinVerifyResult.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_cancelPinEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // mode is passed on as a plain int; nothing but the exception state comes
                    // back.
                    int _mode = data.readInt();
                    this.cancelPinEntry(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPinEntryExtraConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // config arrives as null when the proxy sent the lone 0 flag.
                    Bundle _config = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.setPinEntryExtraConfig(_config);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_allocTmpKeySlot: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag passes keyHandle on as null; otherwise a copy is rebuilt from the
                    // parcel, so the service's changes to it never reach the caller.
                    KeyHandle _keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    int _result = this.allocTmpKeySlot(_keyHandle);
                    reply.writeNoException();
                    // The slot result is written unchanged.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deriveUkptKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Undoes the proxy's widening of mode to an int.
                    char _mode = (char) data.readInt();
                    KeyHandle _keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    Bundle _deriveData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    KeyCfg _keyCfg = data.readInt() != 0 ? KeyCfg.CREATOR.createFromParcel(data) : null;
                    // The four nullable arguments are read in the order keyHandle, deriveData,
                    // keyCfg, newKeyHandle, each behind its own flag, matching the proxy's writes.
                    KeyHandle _newKeyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    // ksn is an out-parameter the proxy does not send, so a fresh one is made here
                    // for deriveUkptKey to fill.
                    BytesValue _ksn = new BytesValue();
                    int _result = this.deriveUkptKey(_mode, _keyHandle, _deriveData, _keyCfg, _newKeyHandle, _ksn);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Marks ksn as present; the proxy reads the int result, then this flag, then
                    // the BytesValue.
                    reply.writeInt(1);
                    _ksn.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_encryptMagTrackByKeyHandle: {
                    data.enforceInterface(DESCRIPTOR);
                    // One byte, matching the proxy's writeByte.
                    byte _paddingFlags = data.readByte();
                    KeyHandle _keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    byte[] _trkData = data.createByteArray();
                    byte[] _result = this.encryptMagTrackByKeyHandle(_paddingFlags, _keyHandle, _trkData);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_freeTmpKeySlot: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same flag and handle layout as allocTmpKeySlot.
                    KeyHandle _keyHandle = data.readInt() != 0 ? KeyHandle.CREATOR.createFromParcel(data) : null;
                    int _result = this.freeTmpKeySlot(_keyHandle);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Codes outside the table go to Binder, which returns false for ones it does not know;
            // the proxy treats that false as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPinpad {
            private IBinder mRemote;
            /**
             * Static fallback shared by every UPinpad proxy; null until setDefaultImpl accepts
             * one.
             */
            public static UPinpad sDefaultImpl;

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
            public boolean open() throws RemoteException {
                // Pooled parcels; the finally block recycles both whether the method returns a
                // result, returns the fallback's answer or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call; transact returns false when the
                    // receiving side did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    // The default answers only when the code went unhandled and a default has been
                    // set; otherwise the reply is read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open();
                    }
                    // Rethrows an exception the serving side recorded in the reply, before any
                    // result is read.
                    _reply.readException();
                    // Any non-zero int is true; the Stub writes 1 or 0.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same shape as open: no arguments and a boolean result.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().close();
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
            public boolean getKapMode(IntValue mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKapMode, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The caller's mode object is handed to the default as it is, so the
                        // default fills it directly.
                        return Stub.getDefaultImpl().getKapMode(mode);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    // When the flag is 0, mode keeps whatever the caller put in it; the Stub shown
                    // always writes 1.
                    if (_reply.readInt() != 0) {
                        // Fills the caller's object in place rather than returning a new one, so
                        // mode must be non-null for the call to complete.
                        mode.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isKeyExist(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // keyId is the only argument after the token.
                    _data.writeInt(keyId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isKeyExist, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isKeyExist(keyId);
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
            public boolean loadEncKey(int keyType, int mkId, int wkId, byte[] key, byte[] checkValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the Stub reads them: keyType, mkId, wkId, key,
                    // checkValue.
                    _data.writeInt(keyType);
                    _data.writeInt(mkId);
                    _data.writeInt(wkId);
                    // Null arrays are sent as null and arrive as null.
                    _data.writeByteArray(key);
                    _data.writeByteArray(checkValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadEncKey, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadEncKey(keyType, mkId, wkId, key, checkValue);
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
            public int getLastError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLastError, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLastError();
                    }
                    _reply.readException();
                    // Returned exactly as the serving side wrote it; no code is interpreted here.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setKeyAlgorithm(char algorithm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(algorithm);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setKeyAlgorithm, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setKeyAlgorithm(algorithm);
                        return;
                    }
                    // setKeyAlgorithm has no result, so this only rethrows a failure from the
                    // serving side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean increaseDukptKsn(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_increaseDukptKsn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().increaseDukptKsn(keyId);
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
            public byte[] encryptMagTrack(int mode, int keyId, byte[] trkData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mode, keyId and trkData go out in the order the Stub reads them.
                    _data.writeInt(mode);
                    _data.writeInt(keyId);
                    _data.writeByteArray(trkData);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_encryptMagTrack, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().encryptMagTrack(mode, keyId, trkData);
                    }
                    _reply.readException();
                    // null when the serving side returned null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] calculateDes(int keyId, DESMode desMode, byte[] iv, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    // Writes 1 followed by the object, or 0 alone for null, so the Stub knows
                    // whether a DESMode follows before it reads iv.
                    if (desMode != null) {
                        _data.writeInt(1);
                        // Flags 0 here, unlike the Stub's out-parameters, because this object is
                        // an argument rather than a return value.
                        desMode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // iv goes before data; both are byte arrays, so a swap would not be caught by
                    // any type check.
                    _data.writeByteArray(iv);
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_calculateDes, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().calculateDes(keyId, desMode, iv, data);
                    }
                    _reply.readException();
                    // createByteArray gives null if the serving side returned null, so callers
                    // must allow a null result.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getDukptCurKsn(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDukptCurKsn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDukptCurKsn(keyId);
                    }
                    _reply.readException();
                    // The KSN bytes as the serving side returned them, possibly null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] calcKCV(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_calcKCV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().calcKCV(keyId);
                    }
                    _reply.readException();
                    // The check value bytes as returned, possibly null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    if (param != null) {
                        _data.writeInt(1);
                        // Bundle uses the same presence flag; a null param is sent as a lone 0.
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends the listener's binder rather than a copy. The service calls back
                    // through it, so an OnPinEntryListener.Stub passed here receives onInput,
                    // onConfirm, onCancel and onError on the caller's side; a null listener is
                    // sent as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startPinEntry, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback gets the original listener object, not a binder.
                        Stub.getDefaultImpl().startPinEntry(keyId, param, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same flag-then-Bundle layout as startPinEntry, without keyId.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startOfflinePinEntry, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startOfflinePinEntry(param, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyOfflinePin(OfflinePinVerify offlinePinVerify, PinPublicKey pinPublicKey, PinVerifyResult pinVerifyResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One flag per input; pinVerifyResult itself is not written at all.
                    if (offlinePinVerify != null) {
                        _data.writeInt(1);
                        offlinePinVerify.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (pinPublicKey != null) {
                        _data.writeInt(1);
                        pinPublicKey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_verifyOfflinePin, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // Returned before the reply is read, so pinVerifyResult holds only what
                        // the default itself stored in it.
                        return Stub.getDefaultImpl().verifyOfflinePin(offlinePinVerify, pinPublicKey, pinVerifyResult);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    if (_reply.readInt() != 0) {
                        // Overwrites the caller's pinVerifyResult from the reply, so it must be
                        // non-null.
                        pinVerifyResult.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelPinEntry(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mode is sent as a plain int; the call returns no value.
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelPinEntry, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancelPinEntry(mode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPinEntryExtraConfig(Bundle config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null config goes out as a lone 0 flag, and the Stub passes null on.
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPinEntryExtraConfig, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setPinEntryExtraConfig(config);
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
            public int allocTmpKeySlot(KeyHandle keyHandle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // 1 followed by the handle, or 0 alone; the handle is never read back from the
                    // reply.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_allocTmpKeySlot, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().allocTmpKeySlot(keyHandle);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int deriveUkptKey(char mode, KeyHandle keyHandle, Bundle deriveData, KeyCfg keyCfg, KeyHandle newKeyHandle, BytesValue ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The char is sent as an int, ahead of the four nullable arguments.
                    _data.writeInt(mode);
                    // Each nullable argument gets its own flag. With keyHandle and keyCfg set and
                    // the other two null, the parcel after the token and mode holds 1, keyHandle,
                    // 0, 1, keyCfg, 0.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (deriveData != null) {
                        _data.writeInt(1);
                        deriveData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyCfg != null) {
                        _data.writeInt(1);
                        keyCfg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (newKeyHandle != null) {
                        _data.writeInt(1);
                        newKeyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deriveUkptKey, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().deriveUkptKey(mode, keyHandle, deriveData, keyCfg, newKeyHandle, ksn);
                    }
                    _reply.readException();
                    // The int result comes first in the reply, then the ksn flag and ksn itself;
                    // reading them in another order would misparse the reply.
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        // Fills the caller's ksn in place, so ksn must be non-null.
                        ksn.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] encryptMagTrackByKeyHandle(byte paddingFlags, KeyHandle keyHandle, byte[] trkData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // paddingFlags goes out as one byte before the handle flag, matching the
                    // Stub's readByte.
                    _data.writeByte(paddingFlags);
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // trkData comes last, after the handle, as the Stub expects.
                    _data.writeByteArray(trkData);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_encryptMagTrackByKeyHandle, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().encryptMagTrackByKeyHandle(paddingFlags, keyHandle, trkData);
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
            public int freeTmpKeySlot(KeyHandle keyHandle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as allocTmpKeySlot: a flag, then the handle when present.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_freeTmpKeySlot, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().freeTmpKeySlot(keyHandle);
                    }
                    _reply.readException();
                    // Slot result from the serving side, passed through unchanged.
                    _result = _reply.readInt();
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
        public static boolean setDefaultImpl(UPinpad impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UPinpad getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
