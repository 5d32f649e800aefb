/*
 * Defines the binder callback through which a card search reports its outcome, in three roles. The
 * interface declares the five events. Stub is subclassed in the listening process and decodes
 * incoming transactions into those methods. Proxy is used on the reporting side to encode calls
 * into parcels and send them. Each event has a fixed code, FIRST_CALL_TRANSACTION plus its
 * position, and Stub and Proxy must agree on both that code and the order of the arguments. When
 * the remote binder reports a call as unhandled, Proxy forwards it to a process-wide default that
 * is registered once through setDefaultImpl.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a card search: a card swiped (its tracks), inserted or tapped, the search timed out or failed.
 */
public interface SearchCardListener extends IInterface {
    /**
     * The track Bundle travels behind a presence int, so a null track arrives as null at the
     * listener.
     */
    void onCardSwiped(android.os.Bundle track) throws RemoteException;

    void onCardInsert() throws RemoteException;

    void onCardPass(int cardType) throws RemoteException;

    void onTimeout() throws RemoteException;

    /**
     * Sent as an int followed by a string; writeString and readString both carry null, so message
     * may be null at the receiver.
     */
    void onError(int error, String message) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements SearchCardListener {
        @Override
        public void onCardSwiped(android.os.Bundle track) throws RemoteException {
        }

        @Override
        public void onCardInsert() throws RemoteException {
        }

        @Override
        public void onCardPass(int cardType) throws RemoteException {
        }

        @Override
        public void onTimeout() throws RemoteException {
        }

        @Override
        public void onError(int error, String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements SearchCardListener {
        /**
         * Interface token that every Proxy call writes first. enforceInterface checks it before
         * any argument is read and throws on a mismatch, so the method is never called with
         * foreign data.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.SearchCardListener";

        /**
         * Codes are positions counted from FIRST_CALL_TRANSACTION. Reordering or inserting an
         * event renumbers the codes that both processes must share.
         */
        static final int TRANSACTION_onCardSwiped = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onCardInsert = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardPass = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onTimeout = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets asInterface return
         * the object itself to callers in the same process instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static SearchCardListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SearchCardListener) {
                return (SearchCardListener) iin;
            }
            return new SearchCardListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token and reads the arguments in the order the matching Proxy
         * method wrote them. It then calls the subclass and writes the empty exception header that
         * Proxy's readException consumes. Unknown codes fall through to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers with the descriptor and no token check, so any caller can ask which
                // interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCardSwiped: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence int that Proxy.onCardSwiped writes: a nonzero value means
                    // a Bundle follows, and 0 means the sender passed null.
                    android.os.Bundle _track = (data.readInt() != 0) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCardSwiped(_track);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardInsert: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCardInsert();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardPass: {
                    data.enforceInterface(DESCRIPTOR);
                    int _cardType = data.readInt();
                    this.onCardPass(_cardType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onTimeout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _error = data.readInt();
                    // The string is read after the int because Proxy.onError writes error first;
                    // swapping these two reads would misread the whole parcel.
                    String _message = data.readString();
                    // An exception thrown by the subclass propagates out of onTransact before
                    // writeNoException, so no success header is written for the call.
                    this.onError(_error, _message);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs in the sending process around a remote binder, and every method follows the same
         * steps. It obtains two parcels and writes the token and arguments, then transacts
         * synchronously with flags 0. It falls back to the default if the call was unhandled,
         * reads the exception header, and recycles both parcels in finally.
         */
        private static class Proxy implements SearchCardListener {
            private IBinder mRemote;
            /**
             * Shared by every Proxy of this interface in the process; Stub.setDefaultImpl fills it
             * and Stub.getDefaultImpl reads it.
             */
            public static SearchCardListener sDefaultImpl;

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
            public void onCardSwiped(android.os.Bundle track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code. Only in
                    // that case, and only if a default exists, is the call redirected locally, and
                    // the reply is then never read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardSwiped, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardSwiped(track);
                        return;
                    }
                    // readException rethrows an exception that the receiving side recorded in the
                    // reply. On success it only consumes the header, and nothing else follows for
                    // this void method.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws, and also on the early return of the default path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardInsert() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardInsert, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardInsert();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardPass(int cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is the only payload, matching the single readInt in the onCardPass
                    // case of onTransact.
                    _data.writeInt(cardType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardPass, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardPass(cardType);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onTimeout, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTimeout();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int error, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error);
                    // Written after error to match the Stub's read order; a null message is
                    // carried as null.
                    _data.writeString(message);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(error, message);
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
        public static boolean setDefaultImpl(SearchCardListener impl) {
            // The field lives on Proxy, so the default set here applies to every Proxy that
            // asInterface creates in this process, for all five events.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static SearchCardListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
