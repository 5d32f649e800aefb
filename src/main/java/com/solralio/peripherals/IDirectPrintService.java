/*
 * Lets a client send print work to the direct print service over a binder and ask which printers
 * exist. Each print call carries a listener binder, the content (a string, a Bitmap or a
 * ParcelFileDescriptor), a printer name and a copy count. The call returns once the service's
 * method returns, and the job's progress is reported through the listener's one-way callbacks.
 * asInterface picks either the local object or a Proxy. The Proxy writes arguments in a fixed
 * order, and onTransact reads them back in that same order before calling the service
 * implementation, so the two sides must change together.
 */
package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

/**
 * Binder contract of the direct print service: prints a string, a bitmap or a file on the named (or default) printer, reporting the job through an IDirectPrintListener.
 */
public interface IDirectPrintService extends IInterface {
    public static abstract class Stub extends Binder implements IDirectPrintService {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintService";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus the offset, from 1 for printString to 5 for
         * getDefaultPrinter; they must stay in step with the service's copy.
         */
        static final int TRANSACTION_printString = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_printBitmap = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_printFileDescriptor = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAvailablePrinters = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getDefaultPrinter = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDirectPrintService) {
                return (IDirectPrintService) iin;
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
                case TRANSACTION_printString: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives null when the client passed no listener, and
                    // asInterface then returns null; a remote listener comes back as an
                    // IDirectPrintListener Proxy.
                    IDirectPrintListener _arg0 = IDirectPrintListener.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // Copies is read last, after data and name, matching the Proxy's write order;
                    // no range check happens here, so zero or negative counts reach printString as
                    // sent.
                    int _arg3 = data.readInt();
                    this.printString(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    IDirectPrintListener _arg0 = IDirectPrintListener.Stub.asInterface(data.readStrongBinder());
                    // A 0 flag means the client passed no bitmap, and printBitmap then receives
                    // null; otherwise the Bitmap CREATOR rebuilds it from the parcel.
                    Bitmap _arg1 = (data.readInt() != 0) ? Bitmap.CREATOR.createFromParcel(data) : null;
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.printBitmap(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printFileDescriptor: {
                    data.enforceInterface(DESCRIPTOR);
                    IDirectPrintListener _arg0 = IDirectPrintListener.Stub.asInterface(data.readStrongBinder());
                    // The descriptor travels through the binder driver, so the service gets its
                    // own descriptor for the same open file rather than a path.
                    ParcelFileDescriptor _arg1 = (data.readInt() != 0) ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.printFileDescriptor(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAvailablePrinters: {
                    data.enforceInterface(DESCRIPTOR);
                    Printer[] _result = this.getAvailablePrinters();
                    reply.writeNoException();
                    // writeTypedArray writes the length and then, for each entry, a 1 and the
                    // Printer, or a 0 for a null entry; a null array is written as length -1.
                    reply.writeTypedArray(_result, 0);
                    return true;
                }
                case TRANSACTION_getDefaultPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    Printer _result = this.getDefaultPrinter();
                    reply.writeNoException();
                    // Writes 0 when the implementation returned null, so the Proxy returns null
                    // too.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when the service is in another process; all five calls are two-way (flags 0), so
         * the caller's thread waits for the service's method to return.
         */
        private static class Proxy implements IDirectPrintService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void printString(IDirectPrintListener listener, String data, String name, int copies) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder; a non-null one is sent as its
                    // binder, so the service can call back into this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeString(data);
                    _data.writeString(name);
                    _data.writeInt(copies);
                    // The reply carries only the exception marker, since printString returns
                    // nothing; the job's outcome is reported through the listener.
                    mRemote.transact(Stub.TRANSACTION_printString, _data, _reply, 0);
                    // Turns an exception written by the service into one thrown here; without this
                    // call such errors would pass silently.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String name, int copies) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Sends 1 and the full bitmap, or 0 for null; the pixel data travels inside
                    // the transaction, so very large bitmaps can exceed the binder transaction
                    // size limit and make transact throw.
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(name);
                    _data.writeInt(copies);
                    mRemote.transact(Stub.TRANSACTION_printBitmap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printFileDescriptor(IDirectPrintListener listener, ParcelFileDescriptor pfd, String name, int copies) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (pfd != null) {
                        _data.writeInt(1);
                        // Writes the descriptor into the parcel for transfer; with flags 0, pfd
                        // itself stays open on this side and is not closed here.
                        pfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(name);
                    _data.writeInt(copies);
                    mRemote.transact(Stub.TRANSACTION_printFileDescriptor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Printer[] getAvailablePrinters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Printer[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAvailablePrinters, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArray returns null when the service wrote length -1, and returns
                    // an array with null slots where the service wrote 0 flags, so callers must
                    // check for both.
                    _result = _reply.createTypedArray(Printer.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Printer getDefaultPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Printer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDefaultPrinter, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0) ? Printer.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Implemented by the service; listener, data, name and content may arrive as null when the
     * client sent null.
     */
    void printString(IDirectPrintListener listener, String data, String name, int copies) throws RemoteException;
    void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String name, int copies) throws RemoteException;
    void printFileDescriptor(IDirectPrintListener listener, ParcelFileDescriptor pfd, String name, int copies) throws RemoteException;
    /**
     * May return null or contain null entries, following the typed-array layout written in
     * onTransact.
     */
    Printer[] getAvailablePrinters() throws RemoteException;
    Printer getDefaultPrinter() throws RemoteException;
}
