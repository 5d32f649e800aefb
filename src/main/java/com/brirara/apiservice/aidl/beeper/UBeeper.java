/*
 * Binder link for the buzzer. A client turns the service's binder into a UBeeper with asInterface
 * and calls startBeep; the Proxy packs the interface token plus one int and sends them as a
 * blocking transaction. On the service side, onTransact checks the token, reads the int back,
 * calls the Stub subclass's startBeep and writes an empty success reply. If the remote side
 * reports the code unhandled and a fallback was set with setDefaultImpl, the call goes to that
 * fallback instead.
 */
package com.brirara.apiservice.aidl.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Module UBeeper of the device service, reached through UDeviceService: the buzzer.
 */
public interface UBeeper extends IInterface {
    void startBeep(int msec) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UBeeper {
        @Override
        public void startBeep(int msec) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements UBeeper {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.beeper.UBeeper";

        /**
         * Proxy and Stub both switch on this constant, so the two sides must be built with the
         * same value.
         */
        static final int TRANSACTION_startBeep = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UBeeper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UBeeper) {
                return (UBeeper) iin;
            }
            return new UBeeper.Stub.Proxy(obj);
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
                case TRANSACTION_startBeep: {
                    // Throws if the caller did not write this interface's token first, so a parcel
                    // meant for another interface is rejected before anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The duration is passed through as given; no range is checked here.
                    int _msec = data.readInt();
                    this.startBeep(_msec);
                    // Written only after startBeep returns normally; the proxy's readException
                    // reads this header.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UBeeper {
            private IBinder mRemote;
            public static UBeeper sDefaultImpl;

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
            public void startBeep(int msec) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msec);
                    // Flags 0 make this a two-way call that waits for the service's reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startBeep, _data, _reply, 0);
                    // A false status means the remote did not handle the code; without a fallback,
                    // control goes on to readException.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startBeep(msec);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, also after the early fallback
                    // return or a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(UBeeper impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UBeeper getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
