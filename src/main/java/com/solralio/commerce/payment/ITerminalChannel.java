/*
 * Defines a Binder contract for a byte channel and both of its ends. Callers obtain an
 * ITerminalChannel through Stub.asInterface, which returns the object itself when it lives in the
 * same process and otherwise wraps the binder in Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel and sends them under a fixed transaction code.
 * Stub.onTransact checks the token, reads the same fields in the same order, calls the concrete
 * implementation and writes the reply. Both ends must agree on DESCRIPTOR, the transaction numbers
 * and the field order of each parcel, so a change on one side must be mirrored on the other.
 */
package com.solralio.commerce.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder contract of the terminal channel the payment service opens to the card terminal: connect with
 * the device options, then exchange bytes through read/write or the stream descriptor.
 */
public interface ITerminalChannel extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITerminalChannel {

        /**
         * Every request starts with this token and onTransact checks it. attachInterface and
         * queryLocalInterface also use it as the key for finding a local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.solralio.commerce.payment.ITerminalChannel";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so callers in the same process never get a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITerminalChannel asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match is returned as is, so its calls are plain method calls with no
            // parceling. Any other binder, such as one from another process, is wrapped in Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITerminalChannel))) {
                return ((ITerminalChannel) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * These numbers are what actually crosses the binder, counted up from
         * FIRST_CALL_TRANSACTION. Both processes must use the same numbering.
         */
        static final int TRANSACTION_isCapable = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getOptions = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getStream = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 7;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isCapable: {
                    // enforceInterface throws a SecurityException if the parcel does not start
                    // with DESCRIPTOR, so a mismatched caller never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCapable(data.readString());
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and Proxy reads any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = this.getOptions();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    // This class's loader is passed so that any Parcelable values inside the
                    // options map can be resolved while it is read.
                    this.connect(data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStream: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelFileDescriptor _result = this.getStream();
                    reply.writeNoException();
                    // A nullable result is sent as a 1 followed by the descriptor, or as a lone 0
                    // for null, and Proxy.getStream reads it back the same way.
                    // PARCELABLE_WRITE_RETURN_VALUE lets the descriptor close this side's copy
                    // once it has been written.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the requested length arrives here, so the buffer is allocated on this
                    // side and filled from index 0. The reply carries the count and then the whole
                    // array. Example: Proxy.read(buf, 4, 16) sends 16. If the implementation
                    // returns 10, the reply holds 10 and a 16-byte array, and Proxy copies its
                    // first 10 bytes into buf[4..13].
                    int _length = data.readInt();
                    byte[] _buffer = new byte[_length];
                    int _result = this.read(_buffer, 0, _length);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_buffer);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    // The array holds exactly the caller's slice, so offset 0 and the array length
                    // cover all of it.
                    byte[] _data = data.createByteArray();
                    this.write(_data, 0, _data.length);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's query for the interface name. Unlike the other codes,
                // this one has no token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ITerminalChannel {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Sends the request synchronously and rethrows any exception the remote side wrote.
             * The request parcel is always recycled here. The reply passes to the caller, who must
             * read it and then recycle it.
             */
            private Parcel call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _data.recycle();
                }
                return _reply;
            }

            /**
             * Every outgoing parcel starts with the token, or enforceInterface on the receiving
             * side fails.
             */
            private Parcel request() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public boolean isCapable(String capability) throws RemoteException {
                Parcel _data = request();
                _data.writeString(capability);
                Parcel _reply = call(TRANSACTION_isCapable, _data);
                try {
                    // A nonzero int means true, matching the 1/0 encoding written by onTransact.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public Map getOptions() throws RemoteException {
                Parcel _reply = call(TRANSACTION_getOptions, request());
                try {
                    // Uses this class's loader, as the stub does, so any Parcelable values in the
                    // returned map can be rebuilt.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _reply = call(TRANSACTION_isConnected, request());
                try {
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public void connect(Map options) throws RemoteException {
                Parcel _data = request();
                _data.writeMap(options);
                // connect returns nothing, so the reply is recycled right after call has checked
                // it for an exception.
                call(TRANSACTION_connect, _data).recycle();
            }

            @Override
            public ParcelFileDescriptor getStream() throws RemoteException {
                Parcel _reply = call(TRANSACTION_getStream, request());
                try {
                    // A leading 0 means the remote side returned null, and no descriptor follows
                    // it.
                    return _reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(length);
                Parcel _reply = call(TRANSACTION_read, _data);
                try {
                    int _result = _reply.readInt();
                    byte[] _buffer = _reply.createByteArray();
                    // The copy happens only for a positive count. Zero or a negative value leaves
                    // the caller's buffer untouched and is returned unchanged.
                    if (_result > 0) {
                        System.arraycopy(_buffer, 0, buffer, offset, _result);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public void write(byte[] data, int offset, int length) throws RemoteException {
                Parcel _data = request();
                // Copies just the requested slice into its own array, so the stub gets exactly
                // length bytes. Example: write(buf, 2, 5) sends buf[2..6].
                byte[] _bytes = new byte[length];
                System.arraycopy(data, offset, _bytes, 0, length);
                _data.writeByteArray(_bytes);
                call(TRANSACTION_write, _data).recycle();
            }

            @Override
            public void close() throws RemoteException {
                call(TRANSACTION_close, request()).recycle();
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing the channel on
                // hands over the original reference.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    boolean isCapable(String capability) throws RemoteException;

    Map getOptions() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void connect(Map options) throws RemoteException;

    ParcelFileDescriptor getStream() throws RemoteException;

    int read(byte[] buffer, int offset, int length) throws RemoteException;

    void write(byte[] data, int offset, int length) throws RemoteException;

    void close() throws RemoteException;
}
