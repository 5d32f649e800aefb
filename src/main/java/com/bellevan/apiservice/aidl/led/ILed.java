/*
 * Defines the status LED service as a Binder interface with one call, ledStatus, which sends four
 * on/off flags and returns an int status. On the client side Proxy marshals the call, and on the
 * service side Stub.onTransact unpacks it and calls the implementation.
 */
package com.bellevan.apiservice.aidl.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the contactless status LEDs.
 */
public interface ILed extends IInterface {
    public static abstract class Stub extends Binder implements ILed {
        /**
         * enforceInterface checks this token before any flag is read.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.led.ILed";
        static final int TRANSACTION_ledStatus = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object for a service in the same process, and
         * otherwise a Proxy around the binder.
         */
        public static ILed asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILed) {
                return (ILed) iin;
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
                case TRANSACTION_ledStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Flags arrive as ints in the order red, green, yellow, blue, and any nonzero
                    // value counts as on.
                    boolean _arg0 = data.readInt() != 0;
                    boolean _arg1 = data.readInt() != 0;
                    boolean _arg2 = data.readInt() != 0;
                    boolean _arg3 = data.readInt() != 0;
                    int _result = this.ledStatus(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    // Codes other than the interface query and ledStatus fall through to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILed {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int ledStatus(boolean red, boolean green, boolean yellow, boolean blue) throws RemoteException {
                // Both parcels are recycled in finally, so they go back to the pool even when the
                // transaction throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each boolean is written as 1 or 0. The stub reads them back in this same
                    // order, so swapping two writes would swap the LEDs.
                    _data.writeInt(red ? 1 : 0);
                    _data.writeInt(green ? 1 : 0);
                    _data.writeInt(yellow ? 1 : 0);
                    _data.writeInt(blue ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_ledStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    int ledStatus(boolean red, boolean green, boolean yellow, boolean blue) throws RemoteException;
}
