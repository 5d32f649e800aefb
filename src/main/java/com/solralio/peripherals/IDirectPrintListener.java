/*
 * Reports the progress of print jobs back to the client over a binder, one notification per call,
 * each naming the job it concerns. The direct print service receives a listener as a binder in its
 * print calls and notifies it through the Proxy. Every notification is one-way, so the service is
 * not held up by the client and gets no result or exception back. The client's Stub subclass gets
 * the calls in onTransact on a binder thread and dispatches them by TRANSACTION code to started,
 * block, complete, failed or cancel.
 */
package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the direct print service: the steps of one print job, by job id.
 */
public interface IDirectPrintListener extends IInterface {
    public static abstract class Stub extends Binder implements IDirectPrintListener {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintListener";
        /**
         * Codes run from FIRST_CALL_TRANSACTION for started to +4 for cancel; both processes must
         * use the same numbering, so reordering them breaks a peer built with the old order.
         */
        static final int TRANSACTION_started = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_block = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_complete = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_failed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When listener and service share a process, this returns the listener itself, and its
            // methods then run synchronously on the calling thread rather than one-way.
            if (iin instanceof IDirectPrintListener) {
                return (IDirectPrintListener) iin;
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
                case TRANSACTION_started: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Because the call is one-way, nothing is written to reply, and any exception
                    // thrown here stays in this process.
                    this.started(_arg0);
                    return true;
                }
                case TRANSACTION_block: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The reason is read second, in the order in which the Proxy's block wrote
                    // jobId and reason.
                    String _arg1 = data.readString();
                    this.block(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_complete: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.complete(_arg0);
                    return true;
                }
                case TRANSACTION_failed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Same two-string layout as block; only the code separates a failure from a
                    // blocked job.
                    this.failed(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.cancel(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used by the service when the listener lives in another process; each method fills one
         * parcel and returns as soon as the binder driver accepts it.
         */
        private static class Proxy implements IDirectPrintListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void started(String jobId) throws RemoteException {
                // Only a data parcel is obtained, because one-way calls take no reply; it is
                // recycled in finally even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jobId);
                    // FLAG_ONEWAY queues the call and returns; one-way calls to the same binder
                    // are delivered in the order they were sent.
                    mRemote.transact(Stub.TRANSACTION_started, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void block(String jobId, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jobId);
                    // Writing reason after jobId matches the read order in onTransact; swapping
                    // them would swap the values the listener sees.
                    _data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_block, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void complete(String jobId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jobId);
                    mRemote.transact(Stub.TRANSACTION_complete, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void failed(String jobId, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jobId);
                    // Same order as block: jobId, then reason.
                    _data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_failed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void cancel(String jobId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jobId);
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implemented by the client; remote calls may arrive on a binder thread, so state shared with
     * other threads needs synchronising.
     */
    void started(String jobId) throws RemoteException;
    void block(String jobId, String reason) throws RemoteException;
    void complete(String jobId) throws RemoteException;
    void failed(String jobId, String reason) throws RemoteException;
    void cancel(String jobId) throws RemoteException;
}
