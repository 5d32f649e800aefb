/*
 * Declares the binder contract a client uses to drive the EMV kernel service, together with the
 * code that carries each call between processes. A caller turns a raw IBinder into an IEMV with
 * Stub.asInterface. Inside the service's own process that yields the implementation itself;
 * anywhere else it yields a Proxy. The Proxy writes the interface token and the arguments into a
 * Parcel, sends them under a fixed transaction code, then reads back the exception header and any
 * int or String result. On the service side, Stub.onTransact checks the token, reads the arguments
 * in exactly the order the Proxy wrote them, calls the abstract method and writes the reply.
 * Listener and handler callbacks travel as strong binders, so the service can call back into the
 * client while a search, transaction or PIN entry runs.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * Binder contract of the EMV kernel service: card search, the transaction flow with its event handler, PIN entry, TLV access and the kernel's parameter tables.
 */
public interface IEMV extends IInterface {
    /**
     * Base class for the service side: it is both the Binder that receives incoming transactions
     * and an IEMV whose abstract methods the service fills in. Proxy and onTransact are written as
     * pairs, so the transaction code, the argument order and the result type of every method must
     * stay identical in both.
     */
    public static abstract class Stub extends Binder implements IEMV {
        /**
         * Token written first into every request and checked by enforceInterface. It is also the
         * key under which attachInterface and queryLocalInterface find a same-process
         * implementation, so client and service must both be built with the same string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.emv.IEMV";
        /**
         * Codes are numbered one after another from FIRST_CALL_TRANSACTION, which is 1. searchCard
         * is therefore 1 and switchDebug is 23. The number is the only thing that identifies a
         * method on the wire. Inserting or reordering a constant shifts every later code, and a
         * client built against the old numbering would then invoke a different method with
         * mismatched arguments.
         */
        static final int TRANSACTION_searchCard = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopEMV = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startEMV = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_continueTransaction = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_endTransaction = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_respondEvent = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setTLV = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getTlvList = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getCardData = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_initPinEntry = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_inputOnlinePin = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_verifyOfflinePin = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setICS = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setDefaultAppParameters = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_manageEmvAppParameters = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_manageEmvclAppParameters = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_manageDRL = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_managePRmacq = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_manageCAPubKey = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setCRL = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setExceptionList = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_switchDebug = IBinder.FIRST_CALL_TRANSACTION + 22;

        public Stub() {
            // Registers this object under DESCRIPTOR. This is what lets queryLocalInterface in the
            // same process return it, so asInterface can hand out direct references instead of
            // proxies.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that is this Stub in the same process is cast and
         * returned, so calls become plain Java calls with no parceling. Any other binder is
         * wrapped in a new Proxy, which is the cross-process path. Callers must therefore not
         * assume that arguments are always serialized.
         */
        public static IEMV asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process, and the
            // instanceof check also fails on null, so control falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEMV) {
                return (IEMV) iin;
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
                // Answers the framework's interface query with the descriptor and returns without
                // calling enforceInterface, since such a request carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_searchCard: {
                    // Parcel.enforceInterface throws SecurityException when the token at the head
                    // of the request is not DESCRIPTOR. A caller speaking a different interface is
                    // rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Optional parcelables arrive as an int presence flag followed by the body
                    // only when the flag is non-zero. For example, a Proxy given a null Bundle
                    // writes only 0, and this reads that 0 and passes null to the method.
                    Bundle _arg0 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A null binder from readStrongBinder goes through asInterface and comes out
                    // as a null listener. The implementation must cope with searchCard being
                    // called without a listener.
                    ISearchCardListener _arg1 = ISearchCardListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCard(_arg0, _arg1);
                    // The exception header is written only after the method returns normally. The
                    // Proxy's readException consumes this header before it reads anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopEMV();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The handler given here is a live binder reference back into the client.
                    // Events the service raises during the flow travel through it, and
                    // respondEvent is the call in the other direction.
                    IEMVEventHandler _arg1 = IEMVEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.startEMV(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    IEMVEventHandler _arg1 = IEMVEventHandler.Stub.asInterface(data.readStrongBinder());
                    // The int result follows the exception header. The Proxy reads it only after
                    // readException succeeds, so the two writes must stay in this order.
                    int _result = this.startTransaction(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_continueTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    // continueTransaction has the same argument shape as startTransaction: an
                    // optional Bundle and then a handler binder.
                    Bundle _arg0 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    IEMVEventHandler _arg1 = IEMVEventHandler.Stub.asInterface(data.readStrongBinder());
                    int _result = this.continueTransaction(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_endTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    // endTransaction takes no arguments beyond the token and replies with a single
                    // int.
                    int _result = this.endTransaction();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_respondEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString may return null when the caller sent null, and that null is
                    // passed unchanged to respondEvent.
                    String _arg0 = data.readString();
                    int _result = this.respondEvent(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTLV: {
                    data.enforceInterface(DESCRIPTOR);
                    // The tag is read first and the value second, matching the Proxy's write
                    // order. Swapping these two reads would silently pass each string in the
                    // other's place, with no error.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = this.setTLV(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTlvList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The String result is written after the header and may be null if the
                    // implementation returns null. writeString and readString carry null through.
                    String _result = this.getTlvList(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCardData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getCardData(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_initPinEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // initPinEntry sends no arguments and replies with a String.
                    String _result = this.initPinEntry();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_inputOnlinePin: {
                    data.enforceInterface(DESCRIPTOR);
                    // The PIN calls carry four fields in this order: an int, the optional Bundle
                    // (flag then body), the optional PinpadRegion (flag then body), and the
                    // listener binder. Each optional part consumes its own flag int, so a null
                    // Bundle does not shift where the PinpadRegion is read.
                    int _arg0 = data.readInt();
                    Bundle _arg1 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    PinpadRegion _arg2 = (data.readInt() != 0) ? PinpadRegion.CREATOR.createFromParcel(data) : null;
                    IPinEntryListener _arg3 = IPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    this.inputOnlinePin(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyOfflinePin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    Bundle _arg1 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    PinpadRegion _arg2 = (data.readInt() != 0) ? PinpadRegion.CREATOR.createFromParcel(data) : null;
                    IPinEntryListener _arg3 = IPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    // verifyOfflinePin shares the exact wire layout of inputOnlinePin; only the
                    // transaction code tells the two apart.
                    this.verifyOfflinePin(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setICS: {
                    data.enforceInterface(DESCRIPTOR);
                    // ICS is decoded through its CREATOR using the same presence flag as Bundle.
                    // With a flag of 0, setICS receives null.
                    ICS _arg0 = (data.readInt() != 0) ? ICS.CREATOR.createFromParcel(data) : null;
                    int _result = this.setICS(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDefaultAppParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads a length and then that many bytes. A length of -1,
                    // which writeByteArray(null) produces, gives null rather than an empty array,
                    // so implementations can receive either.
                    byte[] _arg0 = data.createByteArray();
                    int _result = this.setDefaultAppParameters(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageEmvAppParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    // The manage and list calls share one shape: an int mode first, then a byte
                    // array that may be null. The meaning of each mode value belongs to the
                    // implementation and is not checked here.
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.manageEmvAppParameters(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageEmvclAppParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.manageEmvclAppParameters(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageDRL: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.manageDRL(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_managePRmacq: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.managePRmacq(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageCAPubKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Unlike the other mode-taking calls, manageCAPubKey carries a parcelable
                    // CAPublicKey behind a presence flag instead of a raw byte array.
                    CAPublicKey _arg1 = (data.readInt() != 0) ? CAPublicKey.CREATOR.createFromParcel(data) : null;
                    int _result = this.manageCAPubKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setCRL: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.setCRL(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setExceptionList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.setExceptionList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_switchDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.switchDebug(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    // Codes outside this interface go to Binder.onTransact. It handles the
                    // framework's own codes and returns false for anything else, which tells the
                    // caller the transaction was not understood.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEMV {
            /**
             * The Proxy's only state. Every method sends through this binder, so the Proxy holds
             * no per-call state and can be shared between threads as far as this class is
             * concerned.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the Proxy itself. Passing it back to
                // asInterface therefore produces another Proxy over the same connection.
                return mRemote;
            }

            @Override
            public void searchCard(Bundle data, ISearchCardListener listener) throws RemoteException {
                // Both parcels come from Parcel's pool. The finally block returns them even when
                // transact or readException throws, so a failed call does not leak pooled parcels.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact checks it before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bundle's contents, or just 0 for null, giving
                    // onTransact the flag it needs to decide whether to unparcel.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null listener is sent as a null binder. Otherwise the listener's binder is
                    // sent, giving the service a handle it can use to call back into this process
                    // for as long as it keeps it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags of 0 make this a blocking two-way call: the thread waits until the
                    // service's onTransact returns. If the service process has died, transact
                    // throws RemoteException and the finally block still recycles both parcels.
                    mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply
                    // header, and otherwise just consumes the header. A void method reads nothing
                    // after it.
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
                    // stopEMV sends only the token. It still blocks until the service finishes,
                    // because the call is not one-way.
                    mRemote.transact(Stub.TRANSACTION_stopEMV, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEMV(Bundle data, IEMVEventHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    // startEMV returns nothing. Any outcome the service reports during the flow
                    // has to come through the handler binder sent just before this call.
                    mRemote.transact(Stub.TRANSACTION_startEMV, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startTransaction(Bundle data, IEMVEventHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // The result is declared outside try so it is still in scope after finally has
                // recycled the reply parcel. The int is read only after readException, so a
                // reported error is never read as a result.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startTransaction, _data, _reply, 0);
                    _reply.readException();
                    // The returned int is passed back to the caller unchanged. Its meaning is
                    // decided by the service, not by this class.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int continueTransaction(Bundle data, IEMVEventHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    // Same sequence as startTransaction, sent under its own code. Flag, Bundle and
                    // handler must keep this order to match the reads in onTransact.
                    mRemote.transact(Stub.TRANSACTION_continueTransaction, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int endTransaction() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // endTransaction sends only the token and reads back one int.
                    mRemote.transact(Stub.TRANSACTION_endTransaction, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int respondEvent(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null string is written and read back as null, so respondEvent(null)
                    // reaches the service as null.
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_respondEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setTLV(String tag, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as tag then value. onTransact reads the first string as the tag, so
                    // the order here defines which is which on the wire.
                    _data.writeString(tag);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setTLV, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTlvList(String tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The tags string goes out as is. Whatever String the service returns,
                    // including null, is read back after the exception header.
                    _data.writeString(tags);
                    mRemote.transact(Stub.TRANSACTION_getTlvList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCardData(String tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // getCardData has the same wire shape as getTlvList: one String sent and one
                    // String returned, told apart only by the transaction code.
                    _data.writeString(tags);
                    mRemote.transact(Stub.TRANSACTION_getCardData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String initPinEntry() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // initPinEntry sends only the token. The String result is read only after
                    // readException, so a service-side error surfaces as an exception rather than
                    // as a string.
                    mRemote.transact(Stub.TRANSACTION_initPinEntry, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void inputOnlinePin(int useKey, Bundle data, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes first, then the two optional parcelables, each behind its own
                    // presence flag, then the listener binder. onTransact mirrors this exact
                    // order.
                    _data.writeInt(useKey);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyboard != null) {
                        _data.writeInt(1);
                        keyboard.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The listener binder is written last, so onTransact can read it only after
                    // both optional parcelables have been consumed.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_inputOnlinePin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyOfflinePin(int tag, Bundle data, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The parameter is named tag but takes the same wire slot as useKey in
                    // inputOnlinePin.
                    _data.writeInt(tag);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyboard != null) {
                        _data.writeInt(1);
                        keyboard.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_verifyOfflinePin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setICS(ICS ics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence-flag encoding again: 1 followed by the ICS's own writeToParcel
                    // output, or just 0 when ics is null.
                    if (ics != null) {
                        _data.writeInt(1);
                        ics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setICS, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setDefaultAppParameters(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray writes the length and then the bytes, or -1 for null.
                    // createByteArray on the service side turns that back into null.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_setDefaultAppParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int manageEmvAppParameters(int mode, byte[] aid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode int comes before the array. A client and service that disagree on
                    // this order would read the array length as the mode.
                    _data.writeInt(mode);
                    _data.writeByteArray(aid);
                    mRemote.transact(Stub.TRANSACTION_manageEmvAppParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int manageEmvclAppParameters(int mode, byte[] aid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // Same layout as manageEmvAppParameters, sent under its own code. The array
                    // may be null, and the service then receives null.
                    _data.writeByteArray(aid);
                    mRemote.transact(Stub.TRANSACTION_manageEmvclAppParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int manageDRL(int mode, byte[] drl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // The mode and the optional array are written exactly as the other manage
                    // calls write them, so the service can read every such call the same way.
                    _data.writeByteArray(drl);
                    mRemote.transact(Stub.TRANSACTION_manageDRL, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int managePRmacq(int mode, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // managePRmacq uses the same int-then-bytes layout. The reply is one int, read
                    // after the exception header.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_managePRmacq, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int manageCAPubKey(int mode, CAPublicKey capk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // A null key is sent as a single 0. The service then receives null and must
                    // handle it for whatever mode was given.
                    if (capk != null) {
                        _data.writeInt(1);
                        capk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_manageCAPubKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setCRL(int mode, byte[] crl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // setCRL writes the same int-then-bytes layout as the manage calls, so the
                    // service reads it the same way.
                    _data.writeByteArray(crl);
                    mRemote.transact(Stub.TRANSACTION_setCRL, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setExceptionList(int mode, byte[] exceptionList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // exceptionList may be null, and the service then receives null rather than an
                    // empty array.
                    _data.writeByteArray(exceptionList);
                    mRemote.transact(Stub.TRANSACTION_setExceptionList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int switchDebug(int logFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // logFlag is sent as a plain int. Any interpretation of its value happens only
                    // in the service.
                    _data.writeInt(logFlag);
                    mRemote.transact(Stub.TRANSACTION_switchDebug, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * The contract methods. None is one-way, so even the void ones block the caller until the
     * service returns, and each may throw RemoteException when the connection fails.
     */
    void searchCard(Bundle data, ISearchCardListener listener) throws RemoteException;
    void stopEMV() throws RemoteException;
    void startEMV(Bundle data, IEMVEventHandler handler) throws RemoteException;
    /**
     * The int-returning methods hand back the service's status value unchanged.
     */
    int startTransaction(Bundle data, IEMVEventHandler handler) throws RemoteException;
    int continueTransaction(Bundle data, IEMVEventHandler handler) throws RemoteException;
    int endTransaction() throws RemoteException;
    int respondEvent(String data) throws RemoteException;
    int setTLV(String tag, String value) throws RemoteException;
    /**
     * The String-returning methods may return null, because the reply carries a null String as is.
     */
    String getTlvList(String tags) throws RemoteException;
    String getCardData(String tags) throws RemoteException;
    String initPinEntry() throws RemoteException;
    /**
     * Both PIN methods deliver their outcome through the IPinEntryListener rather than through a
     * return value, since they are void.
     */
    void inputOnlinePin(int useKey, Bundle data, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException;
    void verifyOfflinePin(int tag, Bundle data, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException;
    int setICS(ICS ics) throws RemoteException;
    int setDefaultAppParameters(byte[] data) throws RemoteException;
    int manageEmvAppParameters(int mode, byte[] aid) throws RemoteException;
    int manageEmvclAppParameters(int mode, byte[] aid) throws RemoteException;
    int manageDRL(int mode, byte[] drl) throws RemoteException;
    int managePRmacq(int mode, byte[] data) throws RemoteException;
    int manageCAPubKey(int mode, CAPublicKey capk) throws RemoteException;
    int setCRL(int mode, byte[] crl) throws RemoteException;
    int setExceptionList(int mode, byte[] exceptionList) throws RemoteException;
    int switchDebug(int logFlag) throws RemoteException;
}
