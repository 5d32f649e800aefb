/*
 * Defines the remote interface to the EMV module together with its binder plumbing. Callers obtain
 * a UEMV through Stub.asInterface, and each method call becomes a numbered transaction that the
 * service-side Stub decodes into the matching abstract method. The calls cover a card search that
 * reports to a SearchCardListener, starting and stopping an EMV run that receives an
 * EMVEventHandler, and setting TLV data, DOLs, AIDs, recovered certificates and CA public keys.
 * Two calls return data through out-parameters, StringValue in getKernelVersion and BytesValue in
 * preProcess, which the Proxy fills from the reply. Unhandled transactions fall back to a
 * process-wide default registered through setDefaultImpl.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.StringValue;

/**
 * Module UEMV of the device service, reached through UDeviceService: the EMV kernel (contact and contactless), its AIDs, keys and data objects, and the card search that starts a transaction.
 */
public interface UEMV extends IInterface {
    /**
     * version is an out-parameter. The service fills a StringValue that it creates itself, and the
     * Proxy then copies the reply into the caller's object. Because the Proxy calls readFromParcel
     * on it, the caller must pass a non-null instance.
     */
    void getKernelVersion(StringValue version) throws RemoteException;

    /**
     * The listener crosses the binder as a strong binder, so the service calls back into the
     * caller's process through the listener's own Stub. A null param or a null listener is sent as
     * null.
     */
    void searchCard(Bundle param, int timeout, SearchCardListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    /**
     * handler is sent as a strong binder in the same way as searchCard's listener. The call
     * returns once the service's startEMV returns, because the transaction is synchronous.
     */
    void startEMV(Bundle param, EMVEventHandler handler) throws RemoteException;

    void stopEMV() throws RemoteException;

    void halt() throws RemoteException;

    void respondCard() throws RemoteException;

    /**
     * Returns the int exactly as the service produced it; the Default implementation returns 0.
     */
    int responseEvent(String response) throws RemoteException;

    /**
     * The reply string is read with readString, so a null returned by the service arrives as null.
     */
    String getTLV(String tag) throws RemoteException;

    int setTLV(int kernelId, String tag, String value) throws RemoteException;

    int setTLVList(int kernelId, String tlvList) throws RemoteException;

    int setDOL(int type, String dol) throws RemoteException;

    /**
     * partialSelect is carried as an int, 1 or 0; manageAIDEx sends the same three values plus a
     * trailing kernelId.
     */
    boolean manageAID(int action, String aid, boolean partialSelect) throws RemoteException;

    boolean manageAIDEx(int action, String aid, boolean partialSelect, int kernelId) throws RemoteException;

    boolean manageRecCert(int action, RecoverCert cert) throws RemoteException;

    int setCAPubKey(CAPublicKey key) throws RemoteException;

    /**
     * tlvList goes in as a string and recvData comes back as an out-parameter. The reply holds the
     * int result first and then a presence flag with the BytesValue, and the Proxy reads them in
     * that order.
     */
    int preProcess(String tlvList, BytesValue recvData) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UEMV {
        /**
         * Leaves version as the caller passed it, so a fallback call returns with the object
         * holding whatever it already held.
         */
        @Override
        public void getKernelVersion(StringValue version) throws RemoteException {
        }

        @Override
        public void searchCard(Bundle param, int timeout, SearchCardListener listener) throws RemoteException {
        }

        @Override
        public void stopSearch() throws RemoteException {
        }

        @Override
        public void startEMV(Bundle param, EMVEventHandler handler) throws RemoteException {
        }

        @Override
        public void stopEMV() throws RemoteException {
        }

        @Override
        public void halt() throws RemoteException {
        }

        @Override
        public void respondCard() throws RemoteException {
        }

        @Override
        public int responseEvent(String response) throws RemoteException {
            // Methods with results return 0, false or null here, and the preProcess out-parameter
            // is left unchanged.
            return 0;
        }

        @Override
        public String getTLV(String tag) throws RemoteException {
            return null;
        }

        @Override
        public int setTLV(int kernelId, String tag, String value) throws RemoteException {
            return 0;
        }

        @Override
        public int setTLVList(int kernelId, String tlvList) throws RemoteException {
            return 0;
        }

        @Override
        public int setDOL(int type, String dol) throws RemoteException {
            return 0;
        }

        @Override
        public boolean manageAID(int action, String aid, boolean partialSelect) throws RemoteException {
            return false;
        }

        @Override
        public boolean manageAIDEx(int action, String aid, boolean partialSelect, int kernelId) throws RemoteException {
            return false;
        }

        @Override
        public boolean manageRecCert(int action, RecoverCert cert) throws RemoteException {
            return false;
        }

        @Override
        public int setCAPubKey(CAPublicKey key) throws RemoteException {
            return 0;
        }

        @Override
        public int preProcess(String tlvList, BytesValue recvData) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UEMV {
        /**
         * Token written first by every Proxy call and checked by enforceInterface before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.UEMV";

        /**
         * Seventeen codes, FIRST_CALL_TRANSACTION plus 0 to 16, in declaration order. Proxy and
         * Stub in both processes must be built from the same numbering, or a call will land on the
         * wrong method.
         */
        static final int TRANSACTION_getKernelVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_searchCard = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startEMV = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopEMV = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_halt = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_respondCard = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_responseEvent = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getTLV = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setTLV = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setTLVList = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setDOL = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_manageAID = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_manageAIDEx = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_manageRecCert = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setCAPubKey = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_preProcess = IBinder.FIRST_CALL_TRANSACTION + 16;

        /**
         * attachInterface lets asInterface in the same process return this object directly, so
         * local calls skip parceling entirely.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UEMV asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UEMV) {
                return (UEMV) iin;
            }
            return new UEMV.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token and reads the arguments in the order its Proxy method wrote
         * them. It calls the service method, then writes the exception header and any result or
         * out-parameter, in the order the Proxy reads them back. Codes not listed go to Binder's
         * own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getKernelVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Stub creates the out-parameter itself, because the caller's object never
                    // crosses the binder; only its filled state is written back after the
                    // exception header.
                    StringValue _version = new StringValue();
                    this.getKernelVersion(_version);
                    reply.writeNoException();
                    // The presence int written here is what the Proxy's readInt() != 0 test checks
                    // before it copies the value into the caller's StringValue.
                    if (_version != null) {
                        reply.writeInt(1);
                        _version.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_searchCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // Presence int first: nonzero means a Bundle follows, 0 means the caller
                    // passed null. timeout is read next because the Proxy writes it after the
                    // Bundle.
                    Bundle _param = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _timeout = data.readInt();
                    // readStrongBinder yields the caller's listener binder, or null if none was
                    // sent. asInterface then returns null for it, the local object when the caller
                    // shares this process, or a SearchCardListener proxy otherwise.
                    SearchCardListener _listener = SearchCardListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCard(_param, _timeout, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The handler binder is converted through EMVEventHandler.Stub.asInterface,
                    // following the same null, local and proxy rules as the listener in
                    // searchCard.
                    EMVEventHandler _handler = EMVEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.startEMV(_param, _handler);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopEMV();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_halt: {
                    data.enforceInterface(DESCRIPTOR);
                    this.halt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_respondCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.respondCard();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_responseEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _response = data.readString();
                    // The result is written only after writeNoException, because the Proxy reads
                    // the exception header before it reads the int.
                    int _result = this.responseEvent(_response);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTLV: {
                    data.enforceInterface(DESCRIPTOR);
                    String _tag = data.readString();
                    String _result = this.getTLV(_tag);
                    reply.writeNoException();
                    // writeString carries a null result, so getTLV can answer null to the caller.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setTLV: {
                    data.enforceInterface(DESCRIPTOR);
                    int _kernelId = data.readInt();
                    String _tag = data.readString();
                    String _value = data.readString();
                    int _result = this.setTLV(_kernelId, _tag, _value);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTLVList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _kernelId = data.readInt();
                    String _tlvList = data.readString();
                    int _result = this.setTLVList(_kernelId, _tlvList);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDOL: {
                    data.enforceInterface(DESCRIPTOR);
                    int _type = data.readInt();
                    String _dol = data.readString();
                    int _result = this.setDOL(_type, _dol);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageAID: {
                    data.enforceInterface(DESCRIPTOR);
                    int _action = data.readInt();
                    String _aid = data.readString();
                    // Booleans travel as ints: any nonzero value is true, matching the Proxy's
                    // partialSelect ? 1 : 0.
                    boolean _partialSelect = data.readInt() != 0;
                    boolean _result = this.manageAID(_action, _aid, _partialSelect);
                    reply.writeNoException();
                    // The boolean result is sent as 1 or 0, and the Proxy turns it back with
                    // readInt() != 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_manageAIDEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int _action = data.readInt();
                    String _aid = data.readString();
                    boolean _partialSelect = data.readInt() != 0;
                    // kernelId is read last because the Proxy writes it after partialSelect; this
                    // trailing int is the only wire difference from manageAID.
                    int _kernelId = data.readInt();
                    boolean _result = this.manageAIDEx(_action, _aid, _partialSelect, _kernelId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_manageRecCert: {
                    data.enforceInterface(DESCRIPTOR);
                    int _action = data.readInt();
                    // A presence int precedes the certificate; RecoverCert.CREATOR rebuilds it
                    // only when that flag is nonzero, and otherwise the service receives null.
                    RecoverCert _cert = (data.readInt() != 0) ? RecoverCert.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.manageRecCert(_action, _cert);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCAPubKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence scheme as for the certificate: 0 delivers a null key to
                    // setCAPubKey.
                    CAPublicKey _key = (data.readInt() != 0) ? CAPublicKey.CREATOR.createFromParcel(data) : null;
                    int _result = this.setCAPubKey(_key);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_preProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _tlvList = data.readString();
                    // Out-parameter created on the service side; the caller's BytesValue is filled
                    // from the reply only after the call returns.
                    BytesValue _recvData = new BytesValue();
                    int _result = this.preProcess(_tlvList, _recvData);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The result int has already been written, so the reply reads exception
                    // header, result, presence flag, then the BytesValue, and the Proxy reads back
                    // in exactly that sequence.
                    if (_recvData != null) {
                        reply.writeInt(1);
                        _recvData.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unlisted codes, including any code beyond FIRST_CALL_TRANSACTION + 16, are passed to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Wraps a remote binder in the caller's process. Every method obtains two parcels, writes
         * the token and arguments, and transacts synchronously with flags 0, then either falls
         * back to the default or reads the reply. Both parcels are recycled in finally on every
         * path.
         */
        private static class Proxy implements UEMV {
            private IBinder mRemote;
            /**
             * Shared by every UEMV Proxy in the process; Stub.setDefaultImpl sets it once and
             * Stub.getDefaultImpl reads it.
             */
            public static UEMV sDefaultImpl;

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
            public void getKernelVersion(StringValue version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If the remote side reports the code as unhandled and a default exists, the
                    // default receives the caller's own version object and the reply is never
                    // read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKernelVersion, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getKernelVersion(version);
                        return;
                    }
                    // readException comes first, so a failure on the service side throws before
                    // version is touched.
                    _reply.readException();
                    // A 0 flag means no value followed, and version keeps its previous contents.
                    if (_reply.readInt() != 0) {
                        version.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchCard(Bundle param, int timeout, SearchCardListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(timeout);
                    // asBinder on a local Stub returns the Stub itself, and on a proxy returns its
                    // remote binder. A listener that came from a third process is therefore
                    // forwarded to its owner, not wrapped again.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default set, is the call redirected locally.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().searchCard(param, timeout, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopSearch, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSearch();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEMV(Bundle param, EMVEventHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same binder rule as the listener in searchCard; a null handler is sent as a
                    // null binder.
                    _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startEMV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startEMV(param, handler);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopEMV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopEMV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopEMV();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void halt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_halt, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().halt();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void respondCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_respondCard, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().respondCard();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int responseEvent(String response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so the value survives until after finally has recycled
                // both parcels.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(response);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_responseEvent, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // Returning from inside the try still runs finally, so the parcels are
                        // recycled on the fallback path as well.
                        return Stub.getDefaultImpl().responseEvent(response);
                    }
                    _reply.readException();
                    // Read only after readException has consumed the header; reading it first
                    // would pick up the header int instead of the result.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTLV(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTLV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTLV(tag);
                    }
                    _reply.readException();
                    // readString returns null when the service answered null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setTLV(int kernelId, String tag, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kernelId);
                    _data.writeString(tag);
                    // Tag and value are written after kernelId in this order; the Stub reads int,
                    // string, string to match.
                    _data.writeString(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setTLV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTLV(kernelId, tag, value);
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
            public int setTLVList(int kernelId, String tlvList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kernelId);
                    // tlvList is passed as a single string, read by the Stub right after kernelId.
                    _data.writeString(tlvList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setTLVList, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTLVList(kernelId, tlvList);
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
            public int setDOL(int type, String dol) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(dol);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDOL, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDOL(type, dol);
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
            public boolean manageAID(int action, String aid, boolean partialSelect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeString(aid);
                    // A boolean has no separate wire form here and is sent as 1 or 0; the Stub
                    // treats any nonzero int as true.
                    _data.writeInt(partialSelect ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_manageAID, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().manageAID(action, aid, partialSelect);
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
            public boolean manageAIDEx(int action, String aid, boolean partialSelect, int kernelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeString(aid);
                    _data.writeInt(partialSelect ? 1 : 0);
                    // Written last, after partialSelect, which is the order the Stub's manageAIDEx
                    // case reads it.
                    _data.writeInt(kernelId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_manageAIDEx, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().manageAIDEx(action, aid, partialSelect, kernelId);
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
            public boolean manageRecCert(int action, RecoverCert cert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    // The presence flag lets a null certificate cross the binder; the Stub reads
                    // it before deciding whether to rebuild a RecoverCert.
                    if (cert != null) {
                        _data.writeInt(1);
                        cert.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_manageRecCert, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().manageRecCert(action, cert);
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
            public int setCAPubKey(CAPublicKey key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence scheme as for the certificate: 1 followed by the key's own
                    // parcel form, or 0 for null.
                    if (key != null) {
                        _data.writeInt(1);
                        key.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCAPubKey, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setCAPubKey(key);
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
            public int preProcess(String tlvList, BytesValue recvData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tlvList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_preProcess, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The default receives the caller's recvData unchanged and fills it, if at
                        // all, in place.
                        return Stub.getDefaultImpl().preProcess(tlvList, recvData);
                    }
                    _reply.readException();
                    // The result precedes the out-parameter in the reply, so it must be read
                    // before the presence flag.
                    _result = _reply.readInt();
                    // A 0 flag leaves recvData as the caller passed it; a nonzero flag means a
                    // BytesValue follows and is copied into the caller's object.
                    if (_reply.readInt() != 0) {
                        recvData.readFromParcel(_reply);
                    }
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
        public static boolean setDefaultImpl(UEMV impl) {
            // Only the first non-null implementation is accepted, so a default cannot be replaced
            // once any code has set it.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds; until then an unhandled transaction is not
         * redirected, and the Proxy goes on to read the reply.
         */
        public static UEMV getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
