/*
 * Defines nine void callbacks that one process delivers to another over Binder. Stub is the
 * receiving side: it decodes each incoming transaction code and its arguments from a Parcel, then
 * calls the matching abstract method. Proxy is the sending side: it writes a descriptor token,
 * then the arguments in the same order Stub reads them, then makes a blocking transact. When
 * transact reports a code as unhandled, Proxy falls back to a process-wide default implementation
 * if one has been installed. Default supplies an empty handler for that role.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IEMVEventHandler extends IInterface {
    /**
     * hasMultiApp is sent as an int 1 or 0, followed by the list as a typed list. A null list is
     * written with a -1 count and is read back as null by createTypedArrayList.
     */
    void onAppSelect(boolean hasMultiApp, List<CandidateAID> candidateList) throws RemoteException;

    /**
     * This is the only callback whose object argument carries an explicit presence flag, so a null
     * cvmMethod reaches the handler as null.
     */
    void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException;

    void onUpdateParameters(byte[] tlv) throws RemoteException;

    /**
     * A null string passes through as null, since writeString and readString both carry null.
     */
    void onOnlineProcess(String index) throws RemoteException;

    void onEndProcess(int index, String result) throws RemoteException;

    void onObtainData(int index, byte[] tag, byte[] value) throws RemoteException;

    void onSendOut(int index, byte[] value) throws RemoteException;

    void onWaitCard(int index) throws RemoteException;

    void onProcessInteractionPoint(int point) throws RemoteException;

    abstract class Stub extends Binder implements IEMVEventHandler {
        /**
         * Proxy writes this first into every request, and each Stub case checks it with
         * enforceInterface, so both sides must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.emv.IEMVEventHandler";

        /**
         * Codes start at 1, Binder's FIRST_CALL_TRANSACTION, and must match on both ends. A peer
         * built with a different numbering would have its calls dispatched to the wrong method.
         */
        static final int TRANSACTION_onAppSelect = 1;
        static final int TRANSACTION_onCardHolderVerify = 2;
        static final int TRANSACTION_onUpdateParameters = 3;
        static final int TRANSACTION_onOnlineProcess = 4;
        static final int TRANSACTION_onEndProcess = 5;
        static final int TRANSACTION_onObtainData = 6;
        static final int TRANSACTION_onSendOut = 7;
        static final int TRANSACTION_onWaitCard = 8;
        static final int TRANSACTION_onProcessInteractionPoint = 9;

        /**
         * attachInterface registers this object under DESCRIPTOR so that queryLocalInterface finds
         * it. Same-process callers of asInterface then get this object rather than a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when it lives in this process.
         * Otherwise it returns a new Proxy that marshals each call through the binder.
         */
        public static IEMVEventHandler asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IEMVEventHandler))) {
                return ((IEMVEventHandler) iInterface);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Installs the fallback only once. The first non-null impl is kept and the call returns
         * true. Later calls, or a null impl, return false and change nothing.
         */
        public static boolean setDefaultImpl(IEMVEventHandler impl) {
            if ((Proxy.sDefaultImpl == null) && (impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IEMVEventHandler getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Unpacks each request in the exact order the matching Proxy method wrote it, calls the
         * handler, then writes an empty no-exception reply. Returning true marks the code as
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor, without checking
                // any token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAppSelect: {
                    // enforceInterface reads the token Proxy wrote first and throws if it differs
                    // from DESCRIPTOR, so no arguments are read from a foreign request.
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg1;
                    // Any non-zero int decodes as true, and Proxy only ever sends 1 or 0.
                    arg1 = (0 != data.readInt());
                    List<CandidateAID> arg2;
                    arg2 = data.createTypedArrayList(CandidateAID.CREATOR);
                    this.onAppSelect(arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardHolderVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    CVMMethod arg0;
                    // A leading 0 stands for a null CVMMethod. Otherwise the object body follows
                    // and is rebuilt through its CREATOR.
                    if (0 != data.readInt()) {
                        arg0 = CVMMethod.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onCardHolderVerify(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] arg0;
                    arg0 = data.createByteArray();
                    this.onUpdateParameters(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOnlineProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0;
                    arg0 = data.readString();
                    this.onOnlineProcess(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    String arg1;
                    arg1 = data.readString();
                    this.onEndProcess(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onObtainData: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    byte[] arg1;
                    // The tag array is read before the value array, matching Proxy's write order.
                    arg1 = data.createByteArray();
                    byte[] arg2;
                    arg2 = data.createByteArray();
                    this.onObtainData(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendOut: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    byte[] arg1;
                    arg1 = data.createByteArray();
                    this.onSendOut(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWaitCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    this.onWaitCard(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProcessInteractionPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    this.onProcessInteractionPoint(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for them. Proxy
            // treats false as the cue to try the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IEMVEventHandler {
            private IBinder mRemote;
            /**
             * A single fallback shared by all Proxy instances. It is set through
             * Stub.setDefaultImpl and used only when transact returns false.
             */
            public static IEMVEventHandler sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy itself, so callers can hand it on to
                // other code.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAppSelect(boolean hasMultiApp, List<CandidateAID> candidateList) throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in the finally block,
                // whatever the outcome.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    int optval = (hasMultiApp) ? 1 : 0;
                    data.writeInt(optval);
                    data.writeTypedList(candidateList);
                    // Flag 0 makes this a synchronous call, which blocks until the remote handler
                    // returns and its reply arrives.
                    boolean status = mRemote.transact(TRANSACTION_onAppSelect, data, reply, 0);
                    // false means the remote side did not handle this code. With a default
                    // implementation installed, the call is replayed on it locally and the reply
                    // is never read.
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onAppSelect(hasMultiApp, candidateList);
                        return;
                    }
                    // Rethrows any exception the remote handler wrote into the reply. An empty
                    // no-exception reply returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag 1 or 0 first, then the object body, mirroring the
                    // Stub case that reads the flag before calling CREATOR.
                    if ((cvmMethod != null)) {
                        data.writeInt(1);
                        cvmMethod.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = mRemote.transact(TRANSACTION_onCardHolderVerify, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onCardHolderVerify(cvmMethod);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdateParameters(byte[] tlv) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null tlv is written as length -1 and arrives at the handler as null.
                    data.writeByteArray(tlv);
                    boolean status = mRemote.transact(TRANSACTION_onUpdateParameters, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onUpdateParameters(tlv);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onOnlineProcess(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    boolean status = mRemote.transact(TRANSACTION_onOnlineProcess, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onOnlineProcess(value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEndProcess(int index, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeString(value);
                    boolean status = mRemote.transact(TRANSACTION_onEndProcess, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onEndProcess(index, value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onObtainData(int index, byte[] tag, byte[] value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // Tag goes before value, and Stub reads them in this order. Swapping either
                    // side swaps the two arrays at the handler.
                    data.writeByteArray(tag);
                    data.writeByteArray(value);
                    boolean status = mRemote.transact(TRANSACTION_onObtainData, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onObtainData(index, tag, value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSendOut(int index, byte[] value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeByteArray(value);
                    boolean status = mRemote.transact(TRANSACTION_onSendOut, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onSendOut(index, value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWaitCard(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    boolean status = mRemote.transact(TRANSACTION_onWaitCard, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onWaitCard(index);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProcessInteractionPoint(int point) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(point);
                    // Same request shape as the other Proxy methods: token, then the single int,
                    // then a blocking transact with the same fallback rule.
                    boolean status = mRemote.transact(TRANSACTION_onProcessInteractionPoint, data, reply, 0);
                    if ((!status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().onProcessInteractionPoint(point);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op handler: every callback returns without doing anything, and asBinder returns null.
     * This suits Stub.setDefaultImpl as a fallback that silently drops calls the remote side did
     * not handle.
     */
    class Default implements IEMVEventHandler {
        public Default() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onAppSelect(boolean hasMultiApp, List<CandidateAID> candidateList) throws RemoteException {
        }

        @Override
        public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
        }

        @Override
        public void onUpdateParameters(byte[] tlv) throws RemoteException {
        }

        @Override
        public void onOnlineProcess(String tlv) throws RemoteException {
        }

        @Override
        public void onEndProcess(int endFlag, String tlv) throws RemoteException {
        }

        @Override
        public void onObtainData(int flag, byte[] tag, byte[] tlv) throws RemoteException {
        }

        @Override
        public void onSendOut(int flag, byte[] apduData) throws RemoteException {
        }

        @Override
        public void onWaitCard(int cardType) throws RemoteException {
        }

        @Override
        public void onProcessInteractionPoint(int cardType) throws RemoteException {
        }

    }
}
