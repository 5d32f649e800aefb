/*
 * Binder glue for the listener: Stub is the receiving object, which answers only the
 * interface-descriptor query, and Proxy wraps a binder from another process. asInterface picks
 * between the two, so a listener in the caller's own process is used directly, with no parceling
 * at all.
 */
package com.brirara.apiservice.aidl.ngkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener for the events of UNgKit.start. The service calls it back; no call of it is made in this tree, so it has no methods yet.
 */
public interface NgKitEventListener extends IInterface {
    public abstract static class Stub extends Binder implements NgKitEventListener {
        /**
         * Interface token shared by both ends: attachInterface registers the Stub under it, and
         * INTERFACE_TRANSACTION replies with it, so client and service must use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.ngkit.NgKitEventListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NgKitEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NgKitEventListener) {
                return (NgKitEventListener) iin;
            }
            // Reached for a binder owned by another process, or for a local object registered
            // under some other descriptor.
            return new NgKitEventListener.Stub.Proxy(obj);
        }

        private static class Proxy implements NgKitEventListener {
            private IBinder mRemote;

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

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Every other code goes to Binder, which reports codes it does not know as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
