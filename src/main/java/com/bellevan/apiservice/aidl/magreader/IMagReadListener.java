/*
 * Defines the swipe callback as a Binder interface. The reader service holds a Proxy for the
 * client's listener and calls onTrackData with the three track byte arrays, or onError with an int
 * code. The client's Stub.onTransact unpacks the values and calls its own implementation. Neither
 * call returns a value; the reply only tells whether the callee threw.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a swipe: the three tracks, or an error.
 */
public interface IMagReadListener extends IInterface {
    public static abstract class Stub extends Binder implements IMagReadListener {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.magreader.IMagReadListener";
        /**
         * Both sides must use the same offsets from FIRST_CALL_TRANSACTION, or a track delivery
         * would land in onError and an error in onTrackData.
         */
        static final int TRANSACTION_onTrackData = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMagReadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMagReadListener) {
                return (IMagReadListener) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTrackData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Tracks are read in the order track1, track2, track3. An array written as
                    // null comes back as null, so a missing track stays distinct from an empty
                    // one.
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    // The reply is sent only after onTrackData returns, so the calling service
                    // thread waits until the callback has finished.
                    this.onTrackData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMagReadListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTrackData(byte[] track1, byte[] track2, byte[] track3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray puts each array's length before its bytes, which is how the
                    // stub rebuilds three separate arrays from one parcel.
                    _data.writeByteArray(track1);
                    _data.writeByteArray(track2);
                    _data.writeByteArray(track3);
                    // Flag 0 makes this a two-way call that blocks until the listener's process
                    // has handled it.
                    mRemote.transact(Stub.TRANSACTION_onTrackData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    // An exception thrown in the client's onError is rethrown here, in the service
                    // that called it.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onTrackData(byte[] track1, byte[] track2, byte[] track3) throws RemoteException;
    void onError(int errorCode) throws RemoteException;
}
