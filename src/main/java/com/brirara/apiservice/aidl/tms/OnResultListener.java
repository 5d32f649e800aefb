/*
 * Binder glue for the OnResultListener callback, which declares no calls beyond asBinder. A
 * callback object subclasses Stub and is registered under DESCRIPTOR at construction. asInterface
 * therefore returns it directly within its own process and wraps binders from elsewhere in a
 * Proxy. Unlike the module interfaces, it has no Default class and no default implementation slot.
 */
package com.brirara.apiservice.aidl.tms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener for the result of UTMS.install and uninstall. The service calls it back; no call of it is made in this tree, so it has no methods yet.
 */
public interface OnResultListener extends IInterface {
    public abstract static class Stub extends Binder implements OnResultListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.OnResultListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Falls through to a Proxy when the local object is not an OnResultListener.
            if (iin != null && iin instanceof OnResultListener) {
                return (OnResultListener) iin;
            }
            return new OnResultListener.Stub.Proxy(obj);
        }

        private static class Proxy implements OnResultListener {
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
            // Only the descriptor query is answered, and other codes go to Binder's own handling.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
