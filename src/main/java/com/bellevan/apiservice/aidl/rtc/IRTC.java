/*
 * Declares a binder interface with two calls that read and write a date-time held in a byte array.
 * It also holds the Stub that a service extends and the Proxy that clients receive from
 * asInterface. A Proxy call writes the interface token and its arguments into a Parcel and sends
 * them with a fixed transaction code. The remote Stub.onTransact reads them back in the same
 * order, calls the service method, and replies with the int result, plus the filled array for
 * reads. If the remote does not handle the code and a fallback is registered, Proxy calls that
 * fallback, and Default is a no-op fallback returning 0.
 */
package com.bellevan.apiservice.aidl.rtc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRTC extends IInterface
{
    public static abstract class Stub extends Binder implements IRTC
    {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.rtc.IRTC";
        /**
         * These codes identify each method on the wire, so client and service must be built with
         * the same values or calls reach the wrong method.
         */
        static final int TRANSACTION_getRTCDateTime = 1;
        static final int TRANSACTION_setRTCDateTime = 2;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder living in this process that implements IRTC is returned as is, so calls skip
         * parceling. Any other binder is wrapped in a Proxy, and null gives null.
         */
        public static IRTC asInterface(IBinder obj)
        {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && ((iin instanceof IRTC)))
                return (IRTC)iin;
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {

            switch(code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getRTCDateTime:
                    data.enforceInterface(DESCRIPTOR);

                    // Only the length comes in, and a negative value stands for a null array. For
                    // a length of 7 the service gets a fresh zeroed byte[7] to fill, and that same
                    // array follows the int result in the reply.
                    int dateTimeLength = data.readInt();
                    byte [] dateTime = (dateTimeLength < 0 ? null: new byte[dateTimeLength]);
                    int ret = getRTCDateTime(dateTime);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeByteArray(dateTime);
                    return true;
                case TRANSACTION_setRTCDateTime:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] datetime = data.createByteArray();
                    int result = setRTCDateTime(datetime);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                // Codes not listed here go to Binder, which handles its standard codes and returns
                // false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IRTC
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public int getRTCDateTime(byte[] dateTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the buffer size is sent, not its contents, because the service side
                    // allocates its own array of that size.
                    if (dateTime == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dateTime.length);
                    }
                    // transact returns false when the remote does not accept the code. Only then,
                    // and only if a fallback is registered, the fallback is called with the
                    // caller's own array.
                    if(!mRemote.transact(Stub.TRANSACTION_getRTCDateTime, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRTCDateTime(dateTime);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // The reply is read in the stub's write order (exception header, int, array),
                    // and the returned bytes are copied into the caller's array in place.
                    _reply.readByteArray(dateTime);
                }
                finally {
                    // Both parcels return to the pool in finally, including when readException
                    // rethrows an exception reported by the service.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setRTCDateTime(byte[] dateTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(dateTime);
                    if(!mRemote.transact(Stub.TRANSACTION_setRTCDateTime, _data, _reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().setRTCDateTime(dateTime);
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One fallback is shared by every Proxy of this interface in the process.
             */
            public static IRTC sDefaultImpl;
        }

        /**
         * The fallback is stored only while none is set and impl is non-null. It returns false
         * when one is already set or impl is null.
         */
        public static boolean setDefaultImpl(IRTC impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IRTC getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    } // end of stub

    int getRTCDateTime(byte [] dateTime) throws RemoteException;
    int setRTCDateTime(byte[] dateTime) throws RemoteException;

    public static class Default implements IRTC {
        @Override
        public int getRTCDateTime(byte[] dateTime) throws RemoteException {
            return 0;
        }

        @Override
        public int setRTCDateTime(byte[] dateTime) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    } // end of Default

}
