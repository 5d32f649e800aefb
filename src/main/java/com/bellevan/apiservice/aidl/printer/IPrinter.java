/*
 * Defines the Binder interface for a printer service. Stub runs in the service process: it turns
 * each incoming transaction code into a call on the abstract methods, then writes a no-exception
 * marker and usually an int result. Proxy runs in the client process and does the reverse: it
 * packs arguments into a Parcel, sends a blocking transaction and unpacks the reply. Both sides
 * share DESCRIPTOR, the transaction codes and the exact order of fields in each Parcel. Changing
 * any of these on only one side makes the two sides misread each other's data.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Binder contract of the thermal printer: formatting, content, then print() sends what was cached.
 */
public interface IPrinter extends IInterface {
    /**
     * Service-side base class; an implementation subclasses it and fills in the IPrinter methods,
     * and onTransact routes every remote call to them.
     */
    public static abstract class Stub extends Binder implements IPrinter {
        /**
         * Interface token that the proxy writes first in each request and the stub checks with
         * enforceInterface, so both sides must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IPrinter";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed index, so open is 1, setGray is 4 and
         * detectBlackMark is 23; reordering or inserting entries changes the code numbers that
         * existing clients send.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startCaching = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setGray = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setFont = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setFontStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setDoubleStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setBckColor = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setAlignStyle = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setMargin = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setSpace = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_printStr = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_printStrRotate = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_printThreeStrInOneLine = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_printBmp = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_printQRCode = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_printQRCodeEx = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_printMoveTo = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_feed = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_usedPaperLenManage = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_print = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_detectBlackMark = IBinder.FIRST_CALL_TRANSACTION + 22;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
         * when the caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process (calls
         * then skip marshalling), and otherwise a new Proxy that forwards every call through the
         * binder.
         */
        public static IPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPrinter) {
                return (IPrinter) iin;
            }
            return new Proxy(obj);
        }

        /**
         * A stub is its own binder, so handing asBinder() to another process exposes this object
         * directly.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them,
         * calls the implementation, then writes writeNoException before any result so that Proxy's
         * readException and readInt stay aligned.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the bare string, with no interface check and no
                // exception header, as Binder expects for this reserved code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_open: {
                    // Rejects a request whose leading token is not DESCRIPTOR by throwing before
                    // any argument is read or the implementation is called.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.open();
                    // If open() throws a RuntimeException, this line is skipped and the exception
                    // passes to the Binder framework instead of an int reply being written.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.close();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startCaching: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.startCaching();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setGray: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.setGray(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setFont: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flag says whether a Bundle follows; 0 means the caller passed
                    // null, so null reaches setFont and no Bundle bytes are read.
                    Bundle _arg0 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _result = this.setFont(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setFontStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.setFontStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDoubleStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints; any non-zero value becomes true here, though Proxy
                    // only ever sends 1 or 0.
                    boolean _arg0 = data.readInt() != 0;
                    int _result = this.setDoubleStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBckColor: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same int-to-boolean decoding as setDoubleStatus; the flag is the only
                    // argument.
                    boolean _arg0 = data.readInt() != 0;
                    int _result = this.setBckColor(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAlignStyle: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.setAlignStyle(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Two ints in order: left and then right margin, matching Proxy.setMargin.
                    int _arg1 = data.readInt();
                    int _result = this.setMargin(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.setSpace(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printStr: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString yields null when the client passed a null String, so printStr
                    // must tolerate null text.
                    String _arg0 = data.readString();
                    int _result = this.printStr(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printStrRotate: {
                    data.enforceInterface(DESCRIPTOR);
                    // Angle is read before the text; swapping the order on either side would read
                    // string data as an int.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _result = this.printStrRotate(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printThreeStrInOneLine: {
                    data.enforceInterface(DESCRIPTOR);
                    // Five fields in a fixed order: mode, width, then left, middle and right
                    // strings; any of the three strings may arrive as null.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    int _result = this.printThreeStrInOneLine(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printBmp: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence flag as the Bundle arguments: 1 means a Bitmap parcel follows,
                    // 0 means printBmp receives null.
                    Bitmap _arg0 = (data.readInt() != 0) ? Bitmap.CREATOR.createFromParcel(data) : null;
                    int _result = this.printBmp(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printQRCode: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads a length then the bytes; a length of -1, written for a
                    // null array, gives null here.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _result = this.printQRCode(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printQRCodeEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    // The byte array comes first and the optional Bundle second, using the
                    // presence flag described for setFont.
                    Bundle _arg1 = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _result = this.printQRCodeEx(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_printMoveTo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Coordinates arrive as x then y, mirroring Proxy.printMoveTo.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.printMoveTo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_feed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int is passed to feed unchanged; no range check happens in this
                    // layer.
                    int _arg0 = data.readInt();
                    int _result = this.feed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client sends no status data; the stub makes a fresh StatusPrinter for
                    // the implementation to fill and returns it after the int result.
                    StatusPrinter _arg0 = new StatusPrinter();
                    int _result = this.getStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // _arg0 was just created, so this branch always writes flag 1 followed by the
                    // status fields, which Proxy.getStatus reads back into the caller's object.
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_usedPaperLenManage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Only the array length is sent, not its contents; a negative length (the
                    // proxy sends -1 for null) gives a null array, otherwise a zero-filled array
                    // of that size for the implementation to write into.
                    int _arg1_length = data.readInt();
                    int[] _arg1 = _arg1_length < 0 ? null : new int[_arg1_length];
                    int _result = this.usedPaperLenManage(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The filled array goes back after the int result; writeIntArray writes its
                    // length and values, or -1 when it is null.
                    reply.writeIntArray(_arg1);
                    return true;
                }
                case TRANSACTION_print: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder reference and is wrapped through
                    // IOnPrinterListener.Stub.asInterface, so the service can call back into the
                    // client's process.
                    IOnPrinterListener _arg0 = IOnPrinterListener.Stub.asInterface(data.readStrongBinder());
                    this.print(_arg0);
                    // print has no return value, so the reply carries only the no-exception
                    // marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_detectBlackMark: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Mode is read before distance, the same order Proxy.detectBlackMark writes
                    // them.
                    int _arg1 = data.readInt();
                    int _result = this.detectBlackMark(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Codes not listed here, including framework ones such as ping, go to Binder's
                // default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service is in another process; every method
         * marshals its call into one synchronous transaction on mRemote.
         */
        private static class Proxy implements IPrinter {
            /**
             * Binder of the remote service, set once in the constructor; all calls from this proxy
             * go through it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder rather than this, so passing the proxy on to another
             * process forwards the original service reference.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int open() throws RemoteException {
                // Parcels come from a pool and are returned in the finally block even when
                // transact or readException throws, so none stays in use.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Must be the first thing written; the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call: this thread blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    // Rethrows on the client side an exception the stub recorded in the reply,
                    // before the result is read; otherwise it moves past the no-exception marker
                    // so readInt gets the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int startCaching() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startCaching, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setGray(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Level is forwarded as written; any checking of its range is left to the
                    // implementation.
                    _data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_setGray, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setFont(Bundle font) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle becomes flag 0 with no payload; a non-null one becomes flag 1
                    // followed by its contents, matching the stub's conditional read.
                    if (font != null) {
                        _data.writeInt(1);
                        font.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setFont, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setFontStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setFontStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setDoubleStatus(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, which the stub decodes with != 0.
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setDoubleStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setBckColor(boolean inverse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1/0 encoding as setDoubleStatus for the inverse flag.
                    _data.writeInt(inverse ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setBckColor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setAlignStyle(int align) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(align);
                    mRemote.transact(Stub.TRANSACTION_setAlignStyle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setMargin(int left, int right) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(left);
                    _data.writeInt(right);
                    mRemote.transact(Stub.TRANSACTION_setMargin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setSpace(int charSpace, int lineSpace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(charSpace);
                    _data.writeInt(lineSpace);
                    mRemote.transact(Stub.TRANSACTION_setSpace, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printStr(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, which the stub reads back as null.
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_printStr, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printStrRotate(int angle, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(angle);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_printStrRotate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printThreeStrInOneLine(int mode, int width, String left, String middle, String right) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(width);
                    _data.writeString(left);
                    _data.writeString(middle);
                    // The three strings are written after mode and width in left, middle, right
                    // order; the stub reads them in the same sequence.
                    _data.writeString(right);
                    mRemote.transact(Stub.TRANSACTION_printThreeStrInOneLine, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printBmp(Bitmap bitmap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null Bitmaps are sent as flag 0 alone; otherwise flag 1 is followed by the
                    // bitmap's parcel data.
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_printBmp, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printQRCode(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray writes -1 for a null array, so the service receives null
                    // instead of an empty array.
                    _data.writeByteArray(data);
                    // Size follows the data bytes; the stub reads them in that order.
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_printQRCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printQRCodeEx(byte[] data, Bundle format) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The data bytes are written before the Bundle's presence flag, the same order
                    // the stub reads them.
                    _data.writeByteArray(data);
                    if (format != null) {
                        _data.writeInt(1);
                        format.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_printQRCodeEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int printMoveTo(int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    mRemote.transact(Stub.TRANSACTION_printMoveTo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int feed(int lines) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a single int; the service's int reply is returned unchanged.
                    _data.writeInt(lines);
                    mRemote.transact(Stub.TRANSACTION_feed, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getStatus(StatusPrinter status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; the status argument is an output, filled
                    // from the reply after the call returns.
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // After the int result comes a presence flag; when it is 1, the status fields
                    // are read into the caller's object in place and the same object is returned
                    // to the caller.
                    if (_reply.readInt() != 0) {
                        status.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int usedPaperLenManage(int mode, int[] result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // Only the length travels to the service (-1 for null), which the stub uses to
                    // allocate its own array of that size.
                    _data.writeInt(result == null ? -1 : result.length);
                    mRemote.transact(Stub.TRANSACTION_usedPaperLenManage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The reply array has the length sent in the request, so readIntArray copies
                    // the service's values into the caller's array in place.
                    if (result != null) {
                        _reply.readIntArray(result);
                    } else {
                        // With a null argument the returned array is still read to consume it from
                        // the reply, then discarded.
                        _reply.createIntArray();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void print(IOnPrinterListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder, or null when no listener is given, so the
                    // service can later call it in the client's process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
                    // No result follows; this call only checks for a remote exception before the
                    // parcels are recycled.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int detectBlackMark(int mode, int distance) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // Distance is written after mode; the reply holds the int result.
                    _data.writeInt(distance);
                    mRemote.transact(Stub.TRANSACTION_detectBlackMark, _data, _reply, 0);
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
     * Each method here maps to one transaction code above; the int returns are whatever the
     * service implementation produces, passed back unchanged.
     */
    int open() throws RemoteException;
    int close() throws RemoteException;
    int startCaching() throws RemoteException;
    int setGray(int level) throws RemoteException;
    int setFont(Bundle font) throws RemoteException;
    int setFontStatus(int status) throws RemoteException;
    int setDoubleStatus(boolean enable) throws RemoteException;
    int setBckColor(boolean inverse) throws RemoteException;
    int setAlignStyle(int align) throws RemoteException;
    int setMargin(int left, int right) throws RemoteException;
    int setSpace(int charSpace, int lineSpace) throws RemoteException;
    int printStr(String text) throws RemoteException;
    int printStrRotate(int angle, String text) throws RemoteException;
    int printThreeStrInOneLine(int mode, int width, String left, String middle, String right) throws RemoteException;
    int printBmp(Bitmap bitmap) throws RemoteException;
    int printQRCode(byte[] data, int size) throws RemoteException;
    int printQRCodeEx(byte[] data, Bundle format) throws RemoteException;
    int printMoveTo(int x, int y) throws RemoteException;
    int feed(int lines) throws RemoteException;
    /**
     * The passed StatusPrinter is filled from the reply when the call goes through Proxy; a
     * same-process implementation receives the caller's object directly.
     */
    int getStatus(StatusPrinter status) throws RemoteException;
    /**
     * The array is an output: its length sets the size of the array the service fills, and its
     * contents on entry are never sent.
     */
    int usedPaperLenManage(int mode, int[] result) throws RemoteException;
    /**
     * Returns nothing, so apart from a thrown exception any outcome can reach the caller only
     * through the listener.
     */
    void print(IOnPrinterListener listener) throws RemoteException;
    int detectBlackMark(int mode, int distance) throws RemoteException;
}
