/*
 * Declares the UAT1604Reader binder contract, carrying only the descriptor handshake and no calls
 * of its own. Stub binds itself to DESCRIPTOR in its constructor and answers the interface query.
 * asInterface turns a binder into a UAT1604Reader, returning the local Stub when one is registered
 * and a Proxy around the binder otherwise. setDefaultImpl stores a single process-wide default in
 * Proxy.sDefaultImpl, and getDefaultImpl returns it.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UAT1604Reader of the device service, reached through UDeviceService. Nothing in this tree calls it, so it has
 * no methods yet.
 */
public interface UAT1604Reader extends IInterface {

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UAT1604Reader {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UAT1604Reader {
        /**
         * Client and service must share this string, because it is the lookup key for the local
         * interface and the reply to an interface query.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.UAT1604Reader";


        public Stub() {
            // Registers this object for DESCRIPTOR; without it, asInterface in the same process
            // would fall through and wrap this Stub in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UAT1604Reader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object found under this descriptor is returned only if it really implements
            // UAT1604Reader; anything else ends up wrapped in a Proxy.
            if (iin != null && iin instanceof UAT1604Reader) {
                return (UAT1604Reader) iin;
            }
            return new UAT1604Reader.Stub.Proxy(obj);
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
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UAT1604Reader {
            private IBinder mRemote;
            public static UAT1604Reader sDefaultImpl;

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
        public static boolean setDefaultImpl(UAT1604Reader impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UAT1604Reader getDefaultImpl() {
            // Returns null until setDefaultImpl has succeeded once, and after that always returns
            // the same object.
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
