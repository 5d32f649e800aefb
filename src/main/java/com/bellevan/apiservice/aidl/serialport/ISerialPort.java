/*
 * Declares a binder interface for a serial port service: set line parameters, open or close the
 * port, write bytes, read bytes into a BytesValue holder and clear pending input. Proxy packs each
 * call into a Parcel headed by the interface token and sends it under a fixed transaction code.
 * The service's Stub.onTransact unpacks the arguments in the same order, calls the matching
 * abstract method and replies with an int result. The two read calls also return the filled
 * holder. If the remote does not handle a code and a fallback was registered through
 * setDefaultImpl, Proxy asks the fallback instead.
 */
package com.bellevan.apiservice.aidl.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.data.BytesValue;

public interface ISerialPort extends IInterface {
    public static abstract class Stub extends Binder implements ISerialPort {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.serialport.ISerialPort";
        /**
         * Codes 1 to 8 select the method on the wire, so client and service must agree on every
         * value.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_open = 2;
        static final int TRANSACTION_close = 3;
        static final int TRANSACTION_write = 4;
        static final int TRANSACTION_readData = 5;
        static final int TRANSACTION_clearInputBuffer = 6;
        static final int TRANSACTION_read = 7;
        static final int TRANSACTION_openEx = 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process that already implements ISerialPort is returned directly and
         * its calls bypass parceling. Any other binder gets a Proxy, and null yields null.
         */
        public static ISerialPort asInterface(IBinder binder) {
            if(binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof ISerialPort)) {
                return (ISerialPort)iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the standard descriptor query, letting a client check which
                // interface the binder speaks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init: {
                    // enforceInterface throws unless the parcel begins with this interface's
                    // token, which Proxy writes first with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    int baudrate = data.readInt();
                    int dataBits = data.readInt();
                    int stopBits = data.readInt();
                    int result = init(baudrate, dataBits, stopBits);
                    reply.writeNoException();
                    reply.writeInt(result);

                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = open();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = close();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    // The array is read first and the length second, mirroring Proxy.write. len is
                    // passed on as received and is not compared with the array size here.
                    byte [] srcData = data.createByteArray();
                    int dataLen = data.readInt();
                    int result = write(srcData, dataLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow Proxy.readData's write order, len then timeOut, even though the
                    // parameter list places out between them. Swapping the two reads would hand
                    // the timeout to the service as the length.
                    int dataLen = data.readInt();

                    // The caller does not send a holder, so a fresh one is made here for the
                    // service to fill before it is written into the reply.
                    BytesValue out = new BytesValue();
                    int timeOut = data.readInt();
                    int result = readData(dataLen, out, timeOut);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Marker 1 tells Proxy that a BytesValue follows the result. This stub always
                    // writes it, so a proxy talking to it always refills its out from the reply.
                    reply.writeInt(1);
                    out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_clearInputBuffer: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = clearInputBuffer();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply has the same layout as readData: int result, marker 1, then the
                    // holder filled by the service.
                    BytesValue out = new BytesValue();
                    int dataLen = data.readInt();
                    int result = read(out, dataLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                case TRANSACTION_openEx: {
                    data.enforceInterface(DESCRIPTOR);
                    // The values arrive in Proxy.openEx's order: device path, protocol, baud rate,
                    // data bits. Unlike init, this call carries no stop bits.
                    String dev = data.readString();
                    int protocol = data.readInt();
                    int baudrate = data.readInt();
                    int dataBits = data.readInt();
                    int result = openEx(dev,protocol,baudrate,dataBits);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

            }
            // Codes not matched above fall through to Binder, which handles standard codes and
            // returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ISerialPort {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int init(int baudrate, int dataBits, int stopBits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(baudrate);
                    _data.writeInt(dataBits);
                    _data.writeInt(stopBits);
                    // A false from transact means the remote did not take the code, and then a
                    // registered fallback answers instead. Otherwise readException rethrows any
                    // exception the service reported, and the int result follows it in the reply.
                    if(!mRemote.transact(TRANSACTION_init,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().init(baudrate,dataBits,stopBits);
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including the fallback return and a rethrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int open() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if(!mRemote.transact(TRANSACTION_open,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().open();
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if(!mRemote.transact(TRANSACTION_close,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().close();
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int write(byte[] data, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole array goes out followed by len, the order the stub reads them
                    // back.
                    _data.writeByteArray(data);
                    _data.writeInt(len);
                    if(!mRemote.transact(TRANSACTION_write,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().write(data,len);
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readData(int len, BytesValue out, int timeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(len);
                    // Only len and timeOut are sent. The current contents of out never leave this
                    // process, and out is only overwritten from the reply.
                    _data.writeInt(timeOut);
                    if(!mRemote.transact(TRANSACTION_readData,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().readData(len,out,timeOut);
                    }
                    _reply.readException();
                    int result =  _reply.readInt();
                    // This reads the marker the stub writes before the holder. A 0 leaves out as
                    // it was, and a non-zero value fills it in place, so out must be non-null in
                    // that case.
                    if (0 != _reply.readInt()) {
                        out.readFromParcel(_reply);
                    }
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int clearInputBuffer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if(!mRemote.transact(TRANSACTION_clearInputBuffer,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().clearInputBuffer();
                    }
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int read(BytesValue out, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the requested length travels out, and the holder comes back in the
                    // reply the same way as for readData.
                    _data.writeInt(length);
                    if(!mRemote.transact(TRANSACTION_read,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().read(out,length);
                    }
                    _reply.readException();
                    int result =  _reply.readInt();
                    // The marker check matches the stub's reply layout: result, marker, holder.
                    // Reading them in any other order would misread the reply.
                    if (0 != _reply.readInt()) {
                        out.readFromParcel(_reply);
                    }
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int openEx(String devPath, int protocol, int baudrate, int dataBits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The device path is written as a string before the three ints, matching the
                    // reads in the stub's openEx case.
                    _data.writeString(devPath);
                    _data.writeInt(protocol);
                    _data.writeInt(baudrate);
                    _data.writeInt(dataBits);
                    if(!mRemote.transact(TRANSACTION_openEx,_data,_reply, 0) && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().openEx(devPath, protocol, baudrate, dataBits);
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
             * One fallback instance is shared by every Proxy of this interface in the process,
             * whichever binder it wraps.
             */
            public static ISerialPort sDefaultImpl;
        }
        /**
         * The first non-null impl wins and later calls return false without replacing it. A null
         * impl is refused and also returns false.
         */
        public static boolean setDefaultImpl(ISerialPort impl) {
                        // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if(Stub.Proxy.sDefaultImpl != null) {
                return false;
            } else if(impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISerialPort getDefaultImpl() {
                        return Stub.Proxy.sDefaultImpl;
        }
    }

    int init(int baudrate, int dataBits, int stopBits) throws RemoteException;
    int open() throws RemoteException;
    int close() throws RemoteException;
    int write(byte[] data, int len) throws RemoteException;
    int readData(int len, BytesValue out, int timeOut) throws RemoteException;
    int clearInputBuffer() throws RemoteException;
    int read(BytesValue out, int length) throws RemoteException;
    int openEx(String devPath, int protocol, int baudrate, int dataBits) throws RemoteException;

    /**
     * No-op implementation in which every call returns 0. readData and read leave out untouched,
     * and asBinder returns null, so no binder backs it.
     */
    public static class Default implements ISerialPort {
        @Override
        public int init(int baudrate, int dataBits, int stopBits) throws RemoteException {
            return 0;
        }

        @Override
        public int open() throws RemoteException {
            return 0;
        }

        @Override
        public int close() throws RemoteException {
            return 0;
        }

        @Override
        public int write(byte[] data, int len) throws RemoteException {
            return 0;
        }

        @Override
        public int readData(int len, BytesValue out, int timeOut) throws RemoteException {
            return 0;
        }

        @Override
        public int clearInputBuffer() throws RemoteException {
            return 0;
        }

        @Override
        public int read(BytesValue out, int length) throws RemoteException {
            return 0;
        }

        @Override
        public int openEx(String devPath, int protocol, int baudrate, int dataBits) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
