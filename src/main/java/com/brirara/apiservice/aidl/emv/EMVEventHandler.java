/*
 * Defines a callback interface of twelve calls by which one process reports the steps of a card
 * transaction to another. The receiving side subclasses Stub. The sender wraps the binder with
 * asInterface and calls the Proxy, which writes the arguments in a fixed order and makes a
 * blocking transaction. The Stub's onTransact reads the arguments back in that order and calls the
 * implementation. A Parcelable argument travels behind an int marker, 1 followed by the object or
 * 0 for null. Only onVerifyOfflinePin sends an object back: the Stub writes the
 * OfflinePinVerifyResult after the call, and the Proxy copies it into the caller's own instance.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of an EMV transaction: the kernel asks the application at each step and tells it the end.
 */
public interface EMVEventHandler extends IInterface {
    void onInitEMV() throws RemoteException;

    void onWaitCard(int flag) throws RemoteException;

    void onCardChecked(int cardType) throws RemoteException;

    /**
     * The list crosses as a typed list; a null list arrives as null, and an empty one as an empty
     * list.
     */
    void onAppSelect(boolean reselect, java.util.List<CandidateAID> list) throws RemoteException;

    /**
     * A null finalData is sent as marker 0 and reaches the implementation as null.
     */
    void onFinalSelect(FinalData finalData) throws RemoteException;

    void onReadRecord(CardRecord cardRecord) throws RemoteException;

    void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException;

    void onOnlineProcess(TransData transData) throws RemoteException;

    /**
     * result is a plain int sent ahead of the optional TransData.
     */
    void onEndProcess(int result, TransData transData) throws RemoteException;

    /**
     * offlinePinVerifyResult is both input and output: its contents are sent, and whatever the
     * implementation leaves in it is copied back into this same object.
     */
    void onVerifyOfflinePin(int flag, byte[] random, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException;

    /**
     * data may be null; it crosses as a null byte array.
     */
    void onObtainData(int command, byte[] data) throws RemoteException;

    void onSendOut(int command, byte[] data) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements EMVEventHandler {
        @Override
        public void onInitEMV() throws RemoteException {
        }

        @Override
        public void onWaitCard(int flag) throws RemoteException {
        }

        @Override
        public void onCardChecked(int cardType) throws RemoteException {
        }

        @Override
        public void onAppSelect(boolean reselect, java.util.List<CandidateAID> list) throws RemoteException {
        }

        @Override
        public void onFinalSelect(FinalData finalData) throws RemoteException {
        }

        @Override
        public void onReadRecord(CardRecord cardRecord) throws RemoteException {
        }

        @Override
        public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
        }

        @Override
        public void onOnlineProcess(TransData transData) throws RemoteException {
        }

        @Override
        public void onEndProcess(int result, TransData transData) throws RemoteException {
        }

        /**
         * Does nothing, so when this serves as the fallback the caller's result object keeps
         * whatever it held.
         */
        @Override
        public void onVerifyOfflinePin(int flag, byte[] random, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException {
        }

        @Override
        public void onObtainData(int command, byte[] data) throws RemoteException {
        }

        @Override
        public void onSendOut(int command, byte[] data) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements EMVEventHandler {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.EMVEventHandler";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION up to FIRST_CALL_TRANSACTION
         * + 11. Inserting or reordering a call renumbers every later one, so both processes must
         * use the same declaration.
         */
        static final int TRANSACTION_onInitEMV = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onWaitCard = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardChecked = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAppSelect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFinalSelect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReadRecord = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onCardHolderVerify = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onOnlineProcess = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onEndProcess = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onVerifyOfflinePin = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onObtainData = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onSendOut = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            // Registers this object so that asInterface returns it directly to callers in the same
            // process, and those calls then run without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static EMVEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a local binder, whose Stub attached itself under DESCRIPTOR; a
            // remote binder falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof EMVEventHandler) {
                return (EMVEventHandler) iin;
            }
            return new EMVEventHandler.Stub.Proxy(obj);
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
                case TRANSACTION_onInitEMV: {
                    // Every case checks the token first, and a mismatch throws SecurityException
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onInitEMV();
                    // The reply holds only the no-exception header, which the proxy's
                    // readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWaitCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _flag = data.readInt();
                    this.onWaitCard(_flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardChecked: {
                    data.enforceInterface(DESCRIPTOR);
                    int _cardType = data.readInt();
                    this.onCardChecked(_cardType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true; the proxy writes 1 or 0.
                    boolean _reselect = data.readInt() != 0;
                    // Builds each element through CandidateAID.CREATOR, matching writeTypedList on
                    // the proxy side.
                    java.util.List<CandidateAID> _list = data.createTypedArrayList(CandidateAID.CREATOR);
                    this.onAppSelect(_reselect, _list);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinalSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the marker first and parses a FinalData only when it is 1, as the
                    // proxy wrote it.
                    FinalData _finalData = (data.readInt() != 0) ? FinalData.CREATOR.createFromParcel(data) : null;
                    this.onFinalSelect(_finalData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReadRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same marker pattern as onFinalSelect; with marker 0, nothing is read and
                    // the implementation receives null.
                    CardRecord _cardRecord = (data.readInt() != 0) ? CardRecord.CREATOR.createFromParcel(data) : null;
                    this.onReadRecord(_cardRecord);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardHolderVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    CVMMethod _cvmMethod = (data.readInt() != 0) ? CVMMethod.CREATOR.createFromParcel(data) : null;
                    this.onCardHolderVerify(_cvmMethod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOnlineProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    TransData _transData = (data.readInt() != 0) ? TransData.CREATOR.createFromParcel(data) : null;
                    this.onOnlineProcess(_transData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = data.readInt();
                    // result comes before the TransData marker because the proxy writes them in
                    // that order.
                    TransData _transData = (data.readInt() != 0) ? TransData.CREATOR.createFromParcel(data) : null;
                    this.onEndProcess(_result, _transData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVerifyOfflinePin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _flag = data.readInt();
                    // The order flag, random, key marker and key, then result marker and result
                    // must match onVerifyOfflinePin in the Proxy.
                    byte[] _random = data.createByteArray();
                    CAPublicKey _caPublicKey = (data.readInt() != 0) ? CAPublicKey.CREATOR.createFromParcel(data) : null;
                    OfflinePinVerifyResult _offlinePinVerifyResult = (data.readInt() != 0) ? OfflinePinVerifyResult.CREATOR.createFromParcel(data) : null;
                    this.onVerifyOfflinePin(_flag, _random, _caPublicKey, _offlinePinVerifyResult);
                    reply.writeNoException();
                    // Writes the result object after the call so that changes the implementation
                    // made reach the caller. If no object was sent, marker 0 tells the proxy to
                    // read nothing.
                    if (_offlinePinVerifyResult != null) {
                        reply.writeInt(1);
                        _offlinePinVerifyResult.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onObtainData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _command = data.readInt();
                    byte[] _data = data.createByteArray();
                    this.onObtainData(_command, _data);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendOut: {
                    data.enforceInterface(DESCRIPTOR);
                    int _command = data.readInt();
                    byte[] _data = data.createByteArray();
                    // These two calls share the same layout, an int command then a byte array;
                    // only the code routes them.
                    this.onSendOut(_command, _data);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder, which answers false for codes it does not know;
            // the calling proxy sees that as a false transact status.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements EMVEventHandler {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every proxy of this interface, and it is set at most
             * once.
             */
            public static EMVEventHandler sDefaultImpl;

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
            public void onInitEMV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make each callback a blocking two-way call: the caller waits until
                    // the implementation returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onInitEMV, _data, _reply, 0);
                    // The fallback runs only when transact reports the code as unhandled; a remote
                    // exception is not a false status and goes to readException instead.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onInitEMV();
                        return;
                    }
                    // Rethrows any exception the implementation side recorded; with no result to
                    // read, this is the last use of the reply.
                    _reply.readException();
                } finally {
                    // The finally block frees both parcels on every path, including the early
                    // return to the fallback.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWaitCard(int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onWaitCard, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWaitCard(flag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardChecked(int cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardChecked, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardChecked(cardType);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppSelect(boolean reselect, java.util.List<CandidateAID> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0 because the stub reads an int and tests it
                    // against zero.
                    _data.writeInt(reselect ? 1 : 0);
                    // Writes a length and then each element with a presence marker, the layout
                    // createTypedArrayList expects.
                    _data.writeTypedList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAppSelect, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onAppSelect(reselect, list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinalSelect(FinalData finalData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Marker 1 then the object, or 0 alone; the stub reads the marker before
                    // deciding to parse.
                    if (finalData != null) {
                        _data.writeInt(1);
                        finalData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFinalSelect, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFinalSelect(finalData);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReadRecord(CardRecord cardRecord) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (cardRecord != null) {
                        _data.writeInt(1);
                        cardRecord.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onReadRecord, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadRecord(cardRecord);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (cvmMethod != null) {
                        _data.writeInt(1);
                        cvmMethod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardHolderVerify, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardHolderVerify(cvmMethod);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOnlineProcess(TransData transData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (transData != null) {
                        _data.writeInt(1);
                        transData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onOnlineProcess, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onOnlineProcess(transData);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEndProcess(int result, TransData transData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes before the TransData marker, the order the stub reads them in.
                    _data.writeInt(result);
                    if (transData != null) {
                        _data.writeInt(1);
                        transData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEndProcess, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onEndProcess(result, transData);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVerifyOfflinePin(int flag, byte[] random, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag);
                    // A null random is sent as a null array and arrives as null.
                    _data.writeByteArray(random);
                    if (caPublicKey != null) {
                        _data.writeInt(1);
                        caPublicKey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The result object is also sent as input, so the implementation starts from
                    // its current contents.
                    if (offlinePinVerifyResult != null) {
                        _data.writeInt(1);
                        offlinePinVerifyResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onVerifyOfflinePin, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback gets the caller's own objects and can fill the result
                        // directly, with no parcel involved.
                        Stub.getDefaultImpl().onVerifyOfflinePin(flag, random, caPublicKey, offlinePinVerifyResult);
                        return;
                    }
                    _reply.readException();
                    // Marker 1 means the stub sent the object back; readFromParcel then overwrites
                    // the caller's instance in place. A null from the caller led to marker 0 on
                    // both legs, so this read is skipped.
                    if (_reply.readInt() != 0) {
                        offlinePinVerifyResult.readFromParcel(_reply);
                    }
                } finally {
                    // Recycled only after the result has been copied out, because readFromParcel
                    // reads from _reply.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onObtainData(int command, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(command);
                    // data is written as a byte array after the command, matching the stub's
                    // readInt then createByteArray.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onObtainData, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onObtainData(command, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSendOut(int command, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(command);
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSendOut, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSendOut(command, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(EMVEventHandler impl) {
            // A null argument is ignored and returns false, just as a call made after a fallback
            // is already set does.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static EMVEventHandler getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
