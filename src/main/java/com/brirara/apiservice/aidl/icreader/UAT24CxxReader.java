/*
 * Declares the UAT24CxxReader binder contract, limited to the descriptor handshake with no calls
 * of its own. Stub registers itself under DESCRIPTOR when it is constructed and answers only the
 * interface query in onTransact. asInterface hands back that Stub to callers in the same process
 * and wraps any other binder in a Proxy. A single static default, stored in Proxy.sDefaultImpl, is
 * set through setDefaultImpl and read through getDefaultImpl.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UAT24CxxReader of the device service, reached through UDeviceService. Nothing in this tree calls it, so it has
 * no methods yet.
 */
public interface UAT24CxxReader extends IInterface {

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UAT24CxxReader {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UAT24CxxReader {
        /**
         * Client and service have to agree on this string exactly, because local lookup and the
         * interface query both rely on it.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.UAT24CxxReader";


        public Stub() {
            // Without this call, queryLocalInterface finds nothing and even an in-process caller
            // gets a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UAT24CxxReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UAT24CxxReader) {
                return (UAT24CxxReader) iin;
            }
            // Reached when the binder is remote or holds no matching local interface; the Proxy
            // keeps the binder and returns it from asBinder.
            return new UAT24CxxReader.Stub.Proxy(obj);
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
            }
            // Binder.onTransact handles the remaining framework codes and returns false for any
            // code it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UAT24CxxReader {
            private IBinder mRemote;
            public static UAT24CxxReader sDefaultImpl;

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
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(UAT24CxxReader impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UAT24CxxReader getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
