package com.solralio.cardreader.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of the card reader service: one transaction at a time, identified by the handle startTransaction returns.
 */
public interface ICardReaderService extends IInterface {

    abstract class Stub extends Binder implements ICardReaderService {

        private static final String DESCRIPTOR = "com.solralio.cardreader.client.ICardReaderService";

        static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_selectApplication = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateTransactionInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startSensitiveDataEntry = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startPinEntry = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_submitOnlineAuthorizationResponse = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_finalizeTransaction = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_cancelTransaction = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getCryptoManager = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICardReaderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICardReaderService) {
                return (ICardReaderService) iin;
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
                case TRANSACTION_startTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    TransactionInfo _arg0 = data.readInt() != 0 ? TransactionInfo.CREATOR.createFromParcel(data) : null;
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.startTransaction(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_selectApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    List<ApplicationInfo> _arg1 = data.createTypedArrayList(ApplicationInfo.CREATOR);
                    this.selectApplication(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateTransactionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    TransactionInfo _arg1 = data.readInt() != 0 ? TransactionInfo.CREATOR.createFromParcel(data) : null;
                    this.updateTransactionInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSensitiveDataEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    TouchCoordinateInfo _arg1 = data.readInt() != 0 ? TouchCoordinateInfo.CREATOR.createFromParcel(data) : null;
                    this.startSensitiveDataEntry(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPinEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = data.readInt() != 0;
                    boolean _arg2 = data.readInt() != 0;
                    TouchCoordinateInfo _arg3 = data.readInt() != 0 ? TouchCoordinateInfo.CREATOR.createFromParcel(data) : null;
                    this.startPinEntry(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitOnlineAuthorizationResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    OnlineAuthorizationResponse _arg1 = data.readInt() != 0 ? OnlineAuthorizationResponse.CREATOR.createFromParcel(data) : null;
                    this.submitOnlineAuthorizationResponse(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_finalizeTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.finalizeTransaction(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.cancelTransaction(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCryptoManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ICryptoManager _result = this.getCryptoManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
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

        private static class Proxy implements ICardReaderService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int startTransaction(TransactionInfo transactionInfo, ITransactionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (transactionInfo != null) { _data.writeInt(1); transactionInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startTransaction, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void selectApplication(int handle, List<ApplicationInfo> applications) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    _data.writeTypedList(applications);
                    mRemote.transact(Stub.TRANSACTION_selectApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateTransactionInfo(int handle, TransactionInfo transactionInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    if (transactionInfo != null) { _data.writeInt(1); transactionInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_updateTransactionInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSensitiveDataEntry(int handle, TouchCoordinateInfo touchCoordinateInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    if (touchCoordinateInfo != null) { _data.writeInt(1); touchCoordinateInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_startSensitiveDataEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPinEntry(int handle, boolean pinBypassEnabled, boolean cancelEnabled, TouchCoordinateInfo touchCoordinateInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    _data.writeInt(pinBypassEnabled ? 1 : 0);
                    _data.writeInt(cancelEnabled ? 1 : 0);
                    if (touchCoordinateInfo != null) { _data.writeInt(1); touchCoordinateInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_startPinEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitOnlineAuthorizationResponse(int handle, OnlineAuthorizationResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    if (response != null) { _data.writeInt(1); response.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_submitOnlineAuthorizationResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void finalizeTransaction(int handle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    mRemote.transact(Stub.TRANSACTION_finalizeTransaction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelTransaction(int handle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handle);
                    mRemote.transact(Stub.TRANSACTION_cancelTransaction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ICryptoManager getCryptoManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCryptoManager, _data, _reply, 0);
                    _reply.readException();
                    return ICryptoManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    int startTransaction(TransactionInfo transactionInfo, ITransactionListener listener) throws RemoteException;

    void selectApplication(int handle, List<ApplicationInfo> applications) throws RemoteException;

    void updateTransactionInfo(int handle, TransactionInfo transactionInfo) throws RemoteException;

    void startSensitiveDataEntry(int handle, TouchCoordinateInfo touchCoordinateInfo) throws RemoteException;

    void startPinEntry(int handle, boolean pinBypassEnabled, boolean cancelEnabled, TouchCoordinateInfo touchCoordinateInfo) throws RemoteException;

    void submitOnlineAuthorizationResponse(int handle, OnlineAuthorizationResponse response) throws RemoteException;

    void finalizeTransaction(int handle) throws RemoteException;

    void cancelTransaction(int handle) throws RemoteException;

    ICryptoManager getCryptoManager() throws RemoteException;
}
