/*
 * Declares the UAT1608Reader binder contract, which has no calls apart from the descriptor
 * handshake. A service subclasses Stub, whose constructor attaches the object to DESCRIPTOR. A
 * client gets its view through asInterface, which returns that Stub in the same process and a
 * Proxy around the binder everywhere else. The default kept in the static Proxy.sDefaultImpl is
 * shared by all proxies and can be set only once.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UAT1608Reader of the device service, reached through UDeviceService. Nothing in this tree calls it, so it has
 * no methods yet.
 */
public interface UAT1608Reader extends IInterface {

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UAT1608Reader {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UAT1608Reader {
        /**
         * This exact string has to appear on both sides, since the local lookup and the interface
         * query both compare against it.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.UAT1608Reader";


        public Stub() {
            // Ties this object to DESCRIPTOR, which lets queryLocalInterface in asInterface return
            // it directly instead of a Proxy being built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UAT1608Reader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UAT1608Reader) {
                return (UAT1608Reader) iin;
            }
            return new UAT1608Reader.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Replies with DESCRIPTOR to the framework's interface query so that callers
                    // can verify the contract.
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UAT1608Reader {
            private IBinder mRemote;
            /**
             * One static slot per interface, not per proxy: the first non-null value given to
             * setDefaultImpl stays for the life of the process.
             */
            public static UAT1608Reader sDefaultImpl;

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
        public static boolean setDefaultImpl(UAT1608Reader impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UAT1608Reader getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
