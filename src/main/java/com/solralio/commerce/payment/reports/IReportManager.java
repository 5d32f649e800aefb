/*
 * Carries report-manager calls across a binder. A caller gets an IReportManager from asInterface:
 * the object itself when the binder lives in this process, otherwise a Proxy that writes the
 * interface token and arguments into a Parcel, sends it under one of the TRANSACTION codes and
 * reads the reply. On the service side, onTransact matches the code, checks the token, reads the
 * arguments in the same order, calls the abstract method of the implementing subclass and writes
 * the reply. Both sides must agree on the codes and on the order and form of every value written,
 * so the Proxy and the onTransact cases change together.
 */
package com.solralio.commerce.payment.reports;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.solralio.commerce.Status;

/**
 * Binder contract of the payment service's report manager: reconciliation, period close and transaction queries. Each call answers with a Status (a ReconciliationEvent or TransactionQueryEvent).
 */
public interface IReportManager extends IInterface {
    public static abstract class Stub extends Binder implements IReportManager {
        private static final String DESCRIPTOR = "com.solralio.commerce.payment.reports.IReportManager";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset, so closePeriod travels as 1 and
         * isCapable as 6; reordering or inserting entries changes the numbers the other process
         * expects.
         */
        static final int TRANSACTION_closePeriod = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_closePeriodAndReconcile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPreviousReconciliation = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reconcileWithAcquirer = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_queryTransactions = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isCapable = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IReportManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder with no local interface, or one registered
            // under a different type, falls through to a Proxy.
            if (iin instanceof IReportManager) {
                return (IReportManager) iin;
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
                // Answers the framework's descriptor query with the interface name, without any
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_closePeriod: {
                    // Throws SecurityException when the caller's interface token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Status _result = this.closePeriod();
                    // Must come before the result: the Proxy calls readException first and only
                    // then reads the presence flag and the Status.
                    reply.writeNoException();
                    // A null Status is sent as a single 0; otherwise a 1 precedes the parcelled
                    // Status, which is how the Proxy tells the two apart.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_closePeriodAndReconcile: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads a length and then the values; a length of -1, written
                    // for a null array, yields null, so the implementation can receive null.
                    int[] _arg0 = data.createIntArray();
                    Status _result = this.closePeriodAndReconcile(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPreviousReconciliation: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString may return null when the caller passed a null id.
                    String _arg0 = data.readString();
                    Status _result = this.getPreviousReconciliation(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_reconcileWithAcquirer: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    Status _result = this.reconcileWithAcquirer(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryTransactions: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the Proxy's presence flag: 0 means the caller passed null, and 1
                    // means a TransactionQuery follows and is built by its CREATOR.
                    TransactionQuery _arg0 = (data.readInt() != 0) ? TransactionQuery.CREATOR.createFromParcel(data) : null;
                    Status _result = this.queryTransactions(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isCapable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isCapable(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, with no presence
                    // flag.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not listed here, including framework codes other than
                    // INTERFACE_TRANSACTION, are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service runs in another process; every method blocks until the
         * remote call returns, since flags are 0.
         */
        private static class Proxy implements IReportManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Status closePeriod() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws, so neither may be kept after return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Status _result;
                try {
                    // The token must be written first, because onTransact's enforceInterface reads
                    // it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closePeriod, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; only after it
                    // returns is the rest of the reply read.
                    _reply.readException();
                    // Reads the presence flag: for a reply of 0 the method returns null without
                    // touching the Status CREATOR.
                    _result = (_reply.readInt() != 0) ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Status closePeriodAndReconcile(int[] posAppIdList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Status _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For posAppIdList {3, 7} this writes the length 2 followed by 3 and 7; null
                    // is written as length -1.
                    _data.writeIntArray(posAppIdList);
                    mRemote.transact(Stub.TRANSACTION_closePeriodAndReconcile, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0) ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Status getPreviousReconciliation(String reconciliationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Status _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reconciliationId);
                    mRemote.transact(Stub.TRANSACTION_getPreviousReconciliation, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0) ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Status reconcileWithAcquirer(int[] posAppIdList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Status _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as closePeriodAndReconcile; only the transaction code tells the
                    // service which operation to run.
                    _data.writeIntArray(posAppIdList);
                    mRemote.transact(Stub.TRANSACTION_reconcileWithAcquirer, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0) ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Status queryTransactions(TransactionQuery transactionQuery) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Status _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the query's fields, or 0 alone for null, matching the flag
                    // read in onTransact.
                    if (transactionQuery != null) {
                        _data.writeInt(1);
                        transactionQuery.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_queryTransactions, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0) ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCapable(String capabilityName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(capabilityName);
                    mRemote.transact(Stub.TRANSACTION_isCapable, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, so a reply of 1 gives true and 0 gives
                    // false.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Implemented by the Stub subclass on the service side; each call may return null, which the
     * caller also sees as null after the 0 flag.
     */
    Status closePeriod() throws RemoteException;
    Status closePeriodAndReconcile(int[] posAppIdList) throws RemoteException;
    Status getPreviousReconciliation(String reconciliationId) throws RemoteException;
    Status reconcileWithAcquirer(int[] posAppIdList) throws RemoteException;
    Status queryTransactions(TransactionQuery transactionQuery) throws RemoteException;
    /**
     * Returns a plain answer for the named capability rather than a Status.
     */
    boolean isCapable(String capabilityName) throws RemoteException;
}
