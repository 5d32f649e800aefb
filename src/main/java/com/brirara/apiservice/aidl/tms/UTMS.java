package com.brirara.apiservice.aidl.tms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * USDK tms service.
 */
public interface UTMS extends IInterface {

    /**
     * USDK TMS for installing new file.
     *
     * @param bundle     information about TMS install
     * @param resultListener A callback to record the execution of the operation.
     */
    void install(Bundle bundle, OnResultListener resultListener) throws RemoteException;

    /**
     * USDK TMS for uninstalling file.
     *
     * @param bundle     information about TMS uninstall
     * @param resultListener A callback to record the execution of the operation.
     */
    void uninstall(Bundle bundle, OnResultListener resultListener) throws RemoteException;

    /**
     * USDK TMS for getting Last Error Description.
     *
     * @return list of error descriptions
     */
    List<Bundle> getLastErrorDescription() throws RemoteException;

    /**
     * UTMS interface for default implement.
     */
    class Default implements UTMS {

        @Override
        public void install(Bundle bundle, OnResultListener resultListener) throws RemoteException {

        }

        @Override
        public void uninstall(Bundle bundle, OnResultListener resultListener) throws RemoteException {

        }

        @Override
        public List<Bundle> getLastErrorDescription() throws RemoteException {
            // Callers that reach this default get null rather than an empty list.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements UTMS {
        /**
         * Both Stub and Proxy write and check this token, so changing it breaks every client built
         * against the old value.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.UTMS";
        /**
         * The codes are wire identifiers shared with the remote side; renumbering or reordering
         * them sends calls to the wrong method.
         */
        static final int TRANSACTION_install = 1;
        static final int TRANSACTION_uninstall = 2;
        static final int TRANSACTION_getLastErrorDescription = 3;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an UTMS interface,
         * generating a proxy if needed.
         */
        public static UTMS asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process caller gets the Stub object itself with no parceling; only remote
            // binders get wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UTMS))) {
                return ((UTMS) iin);
            }
            return new com.brirara.apiservice.aidl.tms.UTMS.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * IPC call dispatcher method. It is used to execute a method in the service based on the code value.
         * Override super class method.
         *
         * @param code  The transaction code of the method to call.
         * @param data  The incoming data to be processed.
         * @param reply  The data returned to the client.
         * @param flags Additional operation flags. 0 is a normal RPC,
         *              1 is a one-way RPC, and the server cannot return data.
         * @return Returns true if the transaction was successfully executed.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking any interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_install: {
                    // Rejects a parcel whose leading token is not this DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    // A leading int of 0 marks a null Bundle; any non-zero value means a Bundle
                    // follows. This must mirror the Proxy's write order.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // The listener binder is read after the Bundle, the same order the Proxy
                    // writes them.
                    install(bundle, OnResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    uninstall(bundle, OnResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getLastErrorDescription: {
                    data.enforceInterface(DESCRIPTOR);
                    List<Bundle> results = getLastErrorDescription();
                    // The no-exception marker must precede the list, because the Proxy calls
                    // readException before reading the list.
                    reply.writeNoException();
                    reply.writeTypedList(results);
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Implements method calling on the user side.
         */
        private static class
        Proxy implements com.brirara.apiservice.aidl.tms.UTMS {
            /**
             * Used only when transact reports failure; set at most once through setDefaultImpl.
             */
            public static UTMS sDefaultImpl;
            // Private field. Used as a reference to the remote object.
            private IBinder mRemote;


            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Implements {@link UTMS#install(Bundle, OnResultListener)} method.
             */
            @Override
            public void install(Bundle bundle, OnResultListener resultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag 1 or 0 so the Stub can rebuild a null Bundle as
                    // null.
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder; the Stub then passes whatever
                    // asInterface returns for it.
                    data.writeStrongBinder((((resultListener != null)) ? (resultListener.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_install, data, reply, 0);
                    // A false result from transact reroutes the call to the default
                    // implementation, if one is set, and skips reading the reply.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().install(bundle, resultListener);
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool on every path, including early return
                    // and exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Implements {@link UTMS#uninstall(Bundle, OnResultListener)} method.
             */
            @Override
            public void uninstall(Bundle bundle, OnResultListener resultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((((resultListener != null)) ? (resultListener.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_uninstall, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().uninstall(bundle, resultListener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Implements {@link UTMS#getLastErrorDescription()} method.
             */
            @Override
            public List<Bundle> getLastErrorDescription() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getLastErrorDescription, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastErrorDescription();
                    }
                    reply.readException();
                    // A null list written by the Stub comes back as null here, not as an empty
                    // list.
                    return reply.createTypedArrayList(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(UTMS impl) {
            // Only the first non-null implementation is kept; later calls are ignored.
            if (com.brirara.apiservice.aidl.tms.UTMS.Stub.Proxy.sDefaultImpl == null && impl != null) {
                com.brirara.apiservice.aidl.tms.UTMS.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static UTMS getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
