/*
 * Callback channel through which PIN entry progress reaches the app. The service side holds a
 * Proxy, built by UPinpad's Stub with asInterface from the binder the app sent, and calls onInput,
 * onConfirm, onCancel or onError; each call is parceled, sent with its own transaction code, and
 * dispatched by Stub.onTransact to the app's Stub subclass. All four calls are two-way (flags 0),
 * so the caller waits until the listener method has returned and sees any exception it raised. A
 * static default, set once, answers calls that the remote side reports as unhandled.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * PIN entry events the pinpad sends back: key typed, PIN confirmed, cancelled, error.
 */
public interface OnPinEntryListener extends IInterface {
    /**
     * Sent as two ints, len first and then key, and read back by Stub in that order.
     */
    void onInput(int len, int key) throws RemoteException;
    /**
     * data may be null, since writeByteArray and createByteArray carry null across as null;
     * isNonePin travels as int 1 or 0.
     */
    void onConfirm(byte[] data, boolean isNonePin) throws RemoteException;
    void onCancel() throws RemoteException;
    void onError(int error) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements OnPinEntryListener {
        @Override
        public void onInput(int len, int key) throws RemoteException {
        }

        @Override
        public void onConfirm(byte[] data, boolean isNonePin) throws RemoteException {
        }

        @Override
        public void onCancel() throws RemoteException {
        }

        @Override
        public void onError(int error) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements OnPinEntryListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnPinEntryListener";

        /**
         * FIRST_CALL_TRANSACTION is 1, so onInput is 1, onConfirm 2, onCancel 3 and onError 4;
         * sender and receiver must use the same table.
         */
        static final int TRANSACTION_onInput = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onConfirm = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static OnPinEntryListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnPinEntryListener) {
                return (OnPinEntryListener) iin;
            }
            return new OnPinEntryListener.Stub.Proxy(obj);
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
                case TRANSACTION_onInput: {
                    // Rejects the call with SecurityException unless the parcel starts with this
                    // interface's token, which the proxy writes with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    int _len = data.readInt();
                    int _key = data.readInt();
                    this.onInput(_len, _key);
                    // Written only after the listener method returns; if onInput throws instead,
                    // this line is skipped and Binder sends the exception back through the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads null back as null, so onConfirm can receive a null data array.
                    byte[] _data = data.createByteArray();
                    // Any non-zero int counts as true; the proxy sends 1 or 0.
                    boolean _isNonePin = data.readInt() != 0;
                    this.onConfirm(_data, _isNonePin);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _error = data.readInt();
                    this.onError(_error);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which returns false for them; that false is what makes
            // the proxy try its default.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnPinEntryListener {
            private IBinder mRemote;
            /**
             * One static fallback shared by every proxy of this type; null until
             * Stub.setDefaultImpl accepts one.
             */
            public static OnPinEntryListener sDefaultImpl;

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
            public void onInput(int len, int key) throws RemoteException {
                // Both parcels are pooled; the finally block recycles them on a return, a fallback
                // or an exception alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(len);
                    _data.writeInt(key);
                    // Flags 0 make this two-way: the caller blocks until the listener's onInput
                    // has run on the other side.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onInput, _data, _reply, 0);
                    // Only when the code went unhandled and a default is set is the call replayed
                    // on the default with the same arguments; the reply is then left unread.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onInput(len, key);
                        return;
                    }
                    // No result follows, so this call's job is to rethrow an exception the
                    // listener raised while handling onInput.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfirm(byte[] data, boolean isNonePin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written before isNonePin to match Stub's read order.
                    _data.writeByteArray(data);
                    _data.writeInt(isNonePin ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onConfirm, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onConfirm(data, isNonePin);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCancel();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error code is passed through unchanged; nothing here interprets it.
                    _data.writeInt(error);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(error);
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
        public static boolean setDefaultImpl(OnPinEntryListener impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnPinEntryListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
