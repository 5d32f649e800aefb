/*
 * Drives a buzzer in another process through three blocking calls, each returning an int status
 * from the service. A client passes the service's IBinder to asInterface and calls the methods on
 * the returned object. In the same process that object is the Stub implementation itself;
 * otherwise it is a Proxy that writes the interface token and the int arguments into a Parcel. The
 * Stub's onTransact reads the arguments back in the same order, calls the service's implementation
 * and writes the status into the reply.
 */
package com.bellevan.apiservice.aidl.buzzer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the buzzer.
 */
public interface IBuzzer extends IInterface {
    public static abstract class Stub extends Binder implements IBuzzer {
        /**
         * Checked by enforceInterface at the start of every call, so the client and the service
         * must carry the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.buzzer.IBuzzer";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2 in declaration order; Stub and Proxy
         * must use the same numbers or a call lands on the wrong method.
         */
        static final int TRANSACTION_enableBuzzer = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setBuzzerFrequency = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_beep = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a Proxy, so callers must check the result before
         * calling through it.
         */
        public static IBuzzer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBuzzer) {
                return (IBuzzer) iin;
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
                case TRANSACTION_enableBuzzer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.enableBuzzer(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBuzzerFrequency: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.setBuzzerFrequency(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The four ints are read as mode, duration, interval and count, the exact order
                // Proxy.beep writes them; because all are plain ints, swapping two reads would
                // hand the service wrong values without any error.
                case TRANSACTION_beep: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _result = this.beep(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Codes outside this interface are left to Binder.onTransact rather than being
                // answered here.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBuzzer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int enableBuzzer(int enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    mRemote.transact(Stub.TRANSACTION_enableBuzzer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setBuzzerFrequency(int frequency) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(frequency);
                    mRemote.transact(Stub.TRANSACTION_setBuzzerFrequency, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int beep(int mode, int duration, int interval, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(duration);
                    _data.writeInt(interval);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_beep, _data, _reply, 0);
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

    /**
     * Implemented by a service subclassing Stub; called through a Proxy, each method can throw
     * RemoteException when the transaction fails or the service's process has died.
     */
    int enableBuzzer(int enable) throws RemoteException;
    int setBuzzerFrequency(int frequency) throws RemoteException;
    int beep(int mode, int duration, int interval, int count) throws RemoteException;
}
