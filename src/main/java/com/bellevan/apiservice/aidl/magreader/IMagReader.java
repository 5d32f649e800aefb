/*
 * Defines the magnetic stripe reader service as a Binder interface. readMagCard sends a mode, a
 * timeout and a listener binder, and the swipe result comes back through that IMagReadListener,
 * not through a return value. cancel carries no arguments. Client calls go through Proxy, and
 * Stub.onTransact turns them back into calls on the service implementation.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the magnetic stripe reader: waits for a swipe and answers with its tracks.
 */
public interface IMagReader extends IInterface {
    public static abstract class Stub extends Binder implements IMagReader {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.magreader.IMagReader";
        /**
         * These are offsets from FIRST_CALL_TRANSACTION, and both sides must agree on them.
         */
        static final int TRANSACTION_readMagCard = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A service in the same process is returned directly; otherwise
         * the binder is wrapped in a Proxy.
         */
        public static IMagReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMagReader) {
                return (IMagReader) iin;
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
                case TRANSACTION_readMagCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // mode and timeout are read before the listener, matching the write order in
                    // Proxy.readMagCard.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // The listener arrives as a binder and is wrapped as an IMagReadListener so
                    // the service can call it. A null binder gives a null listener.
                    IMagReadListener _arg2 = IMagReadListener.Stub.asInterface(data.readStrongBinder());
                    this.readMagCard(_arg0, _arg1, _arg2);
                    // The empty reply is written only after readMagCard returns, so the client's
                    // call blocks for as long as the implementation runs.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMagReader {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void readMagCard(int mode, int timeout, IMagReadListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(timeout);
                    // Sends the listener's binder rather than the object, so the service calls
                    // back into this process. A null listener is sent as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_readMagCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void readMagCard(int mode, int timeout, IMagReadListener listener) throws RemoteException;
    void cancel() throws RemoteException;
}
