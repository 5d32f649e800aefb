/*
 * Lets a client switch the device's LEDs by number across processes. A client's turnOn or turnOff
 * on the Proxy packs the interface token and the LED number into a Parcel and sends it under that
 * method's transaction code. Stub.onTransact in the service unpacks the number, runs the service's
 * own method, and replies with a no-exception marker and 1 or 0. In-process callers get the Stub
 * itself from asInterface and skip the parcels. When the far side reports a code as unhandled, the
 * Proxy passes the call to whatever setDefaultImpl stored.
 */
package com.brirara.apiservice.aidl.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module ULed of the device service, reached through UDeviceService: the contactless status lights (1 to 4).
 */
public interface ULed extends IInterface {
    boolean turnOn(int led) throws RemoteException;

    boolean turnOff(int led) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements ULed {
        /**
         * Default reports every switch as failed, for both turnOn and turnOff, whatever number is
         * passed.
         */
        @Override
        public boolean turnOn(int led) throws RemoteException {
            return false;
        }

        @Override
        public boolean turnOff(int led) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements ULed {
        /**
         * Client and service must carry this same string; it keys queryLocalInterface, the
         * interface query and the token checked on each call.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.led.ULed";

        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION; both sides must number alike, or
         * a call would run the other method.
         */
        static final int TRANSACTION_turnOn = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_turnOff = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Attaching under DESCRIPTOR is what makes asInterface return this object directly for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static ULed asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a local binder registered under this descriptor; instanceof
            // rejects a different type attached with the same name.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ULed) {
                return (ULed) iin;
            }
            return new ULed.Stub.Proxy(obj);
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
                case TRANSACTION_turnOn: {
                    // Throws when the parcel's token differs from DESCRIPTOR, so a parcel meant
                    // for another interface is never read as an LED number.
                    data.enforceInterface(DESCRIPTOR);
                    int _led = data.readInt();
                    boolean _result = this.turnOn(_led);
                    // The status must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // Booleans travel as int: true is sent as 1 and false as 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_turnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    int _led = data.readInt();
                    boolean _result = this.turnOff(_led);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Any other code goes to Binder.onTransact, which returns false for codes it does not
            // know; that false is what makes the Proxy try the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ULed {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every ULed proxy.
             */
            public static ULed sDefaultImpl;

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

            @Override
            public boolean turnOn(int led) throws RemoteException {
                // Parcels come from a pool and go back in finally, which also runs on the early
                // return to the default implementation.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(led);
                    // A false return means the far side did not handle the code; in the normal
                    // case, turnOn(2) sends the token and 2 and gets back no exception and 1,
                    // giving true.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().turnOn(led);
                    }
                    // Rethrows on this side any exception the service wrote in place of a result.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean turnOff(int led) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(led);
                    // Same layout as turnOn, sent under the next code, so the service's turnOff
                    // receives the number.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOff, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().turnOff(led);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(ULed impl) {
            // Both conditions are needed: a null argument is ignored, and a slot that is already
            // filled is never replaced.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ULed getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
