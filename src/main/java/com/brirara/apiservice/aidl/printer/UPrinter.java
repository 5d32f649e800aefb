/*
 * Binder plumbing for a remote interface that declares no calls of its own. Stub registers itself
 * under DESCRIPTOR, and asInterface turns any IBinder into either that local object or a Proxy.
 * onTransact answers only the descriptor query. All Proxy instances share one static fallback
 * slot, sDefaultImpl, which setDefaultImpl fills at most once and getDefaultImpl reads.
 */
package com.brirara.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UPrinter of the device service, reached through UDeviceService. Nothing in this tree calls it, so it has
 * no methods yet.
 */
public interface UPrinter extends IInterface {

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UPrinter {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UPrinter {
        /**
         * The same string is registered by attachInterface, looked up by queryLocalInterface and
         * returned by onTransact, so it must be identical in every process that talks to this
         * binder.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement UPrinter is
            // not returned here; it falls through to a Proxy.
            if (iin != null && iin instanceof UPrinter) {
                return (UPrinter) iin;
            }
            return new UPrinter.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered here. Every other code goes to
                // Binder.onTransact, which returns false for codes it does not know.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPrinter {
            private IBinder mRemote;
            public static UPrinter sDefaultImpl;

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
        public static boolean setDefaultImpl(UPrinter impl) {
            // Example: setDefaultImpl(null) returns false and leaves the slot empty;
            // setDefaultImpl(a) then returns true; a later setDefaultImpl(b) returns false, and
            // getDefaultImpl still yields a.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UPrinter getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
