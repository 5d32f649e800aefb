/*
 * Hands out and takes back crypto interfaces across processes. A client asks by name and receives
 * an ICryptoInterface Binder, which it later returns through closeCryptoInterface. The Proxy
 * writes the name or the Binder into a Parcel, and Stub.onTransact unpacks it for the service's
 * implementation, so both must keep the same codes and order. The interfaces travel as Binder
 * references, not as data, so the object that was opened stays in the service process and each
 * crypto call on it is a separate transaction.
 */
package com.solralio.cardreader.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of the card reader's crypto manager: opens and closes crypto interfaces by name.
 */
public interface ICryptoManager extends IInterface {

    abstract class Stub extends Binder implements ICryptoManager {

        private static final String DESCRIPTOR = "com.solralio.cardreader.client.ICryptoManager";

        /**
         * These are codes 1 and 2, since FIRST_CALL_TRANSACTION is 1; the peer must use the same
         * numbering.
         */
        static final int TRANSACTION_openCryptoInterface = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_closeCryptoInterface = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICryptoManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICryptoManager) {
                return (ICryptoManager) iin;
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
                case TRANSACTION_openCryptoInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ICryptoInterface _result = this.openCryptoInterface(_arg0);
                    reply.writeNoException();
                    // An interface is sent as its Binder. A null result becomes a null Binder,
                    // which asInterface on the client turns back into null.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_closeCryptoInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    // A Binder the service created comes back to its own process as the local
                    // object. asInterface then hands closeCryptoInterface the original
                    // implementation rather than a Proxy, so it can be matched against what
                    // openCryptoInterface returned.
                    ICryptoInterface _arg0 = ICryptoInterface.Stub.asInterface(data.readStrongBinder());
                    this.closeCryptoInterface(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ICryptoManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public ICryptoInterface openCryptoInterface(String interfaceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(interfaceName);
                    mRemote.transact(Stub.TRANSACTION_openCryptoInterface, _data, _reply, 0);
                    _reply.readException();
                    // Wraps the returned Binder in an ICryptoInterface Proxy, unless the crypto
                    // interface lives in this process.
                    return ICryptoInterface.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeCryptoInterface(ICryptoInterface cryptoInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends whatever asBinder yields; for an ICryptoInterface Proxy that is the
                    // remote reference it wraps, so the service sees the interface it handed out.
                    _data.writeStrongBinder(cryptoInterface != null ? cryptoInterface.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_closeCryptoInterface, _data, _reply, 0);
                    // No result is read, but readException still surfaces a failure the service
                    // reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    ICryptoInterface openCryptoInterface(String interfaceName) throws RemoteException;

    void closeCryptoInterface(ICryptoInterface cryptoInterface) throws RemoteException;
}
