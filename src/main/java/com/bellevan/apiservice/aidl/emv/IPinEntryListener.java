/*
 * Defines a Binder callback contract with four calls: cancel, confirm with a byte array, an int
 * error code, and a key-down report of two ints. A caller gets an object through Stub.asInterface.
 * A same-process implementation comes back as is; otherwise a Proxy writes the interface token and
 * arguments into a Parcel and sends them by transaction code. On the receiving side
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the subclass.
 * All proxies share one static default, settable once, which takes a call locally when the remote
 * transact reports the code unhandled.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * PIN entry callback interface.
 */
public interface IPinEntryListener extends IInterface
{
    /**
     * @brief A callback method called when the user cancels PIN entry
     * @throws RemoteException
     */
    void onCancel() throws RemoteException;

    /**
     * @brief A callback method called when PIN entry is confirmed
     * @param[out] outPinBlock Return the PIN block data
     * @throws RemoteException
     */
    void onConfirm(byte[] outPinBlock) throws RemoteException;

    /**
     * @brief Called when an error occurs during PIN entry
     * @param[out] error See @ref RETURN_VALUES for values
     * @throws RemoteException
     */
    void onError(int error) throws RemoteException;

    /**
     * @brief Key down callback
     * @param key_no Key index number
     * @param pin_len The input PIN length
     * @throws RemoteException
     */
    void onKeyDown(int key_no, int pin_len) throws RemoteException;

    /**
     * Subclass this in the process that receives the callbacks; the constructor registers the
     * object locally, and onTransact turns incoming codes back into calls on the abstract methods.
     */
    abstract class Stub extends Binder implements IPinEntryListener
    {

        /**
         * Interface token for this contract; the proxy and dispatcher below spell the same string
         * inline, and writeInterfaceToken and enforceInterface must see identical values for a
         * call to be accepted.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.emv.IPinEntryListener";
        /**
         * The proxy sends the literals 1 to 4 and onTransact switches on these constants, so each
         * pair must stay equal; for example, onError goes out as 3 and is matched by
         * TRANSACTION_onError.
         */
        static final int TRANSACTION_onCancel = 1;
        static final int TRANSACTION_onConfirm = 2;
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onKeyDown = 4;
        static class Proxy implements IPinEntryListener {

            /**
             * Static, so one fallback serves every proxy; it is set through Stub.setDefaultImpl
             * and used only when transact returns false.
             */
            public static IPinEntryListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.bellevan.apiservice.aidl.emv.IPinEntryListener";
            }

            public void onCancel() throws RemoteException {
                // Request and reply parcels come from Parcel's pool and are returned in the
                // finally block, even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token goes first because the receiving onTransact calls enforceInterface
                    // before reading any argument.
                    obtain.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    // A true result, or no default set, reads the reply, where readException
                    // rethrows any exception the remote side wrote; only a false result with a
                    // default present sends the call to the local default instead.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onCancel();
                    }
                }
                finally{
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onConfirm(byte[] outPinBlock) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    // Written with its length and rebuilt by createByteArray on the other side; a
                    // null array arrives as null.
                    obtain.writeByteArray(outPinBlock);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onConfirm(outPinBlock);
                    }
                }
                finally{
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onError(int error) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    obtain.writeInt(error);
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onError(error);
                    }
                }
                finally{
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onKeyDown(int key_no, int pin_len) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    // onTransact reads two ints in sequence, so key_no must be written before
                    // pin_len or the two values arrive swapped.
                    obtain.writeInt(key_no);
                    obtain.writeInt(pin_len);
                    if (this.mRemote.transact(4, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onKeyDown(key_no, pin_len);
                    }
                }
                finally{
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
        /**
         * Accepts only the first non-null implementation; it returns false and leaves the field
         * unchanged when one is already set or the argument is null.
         */
        public static boolean setDefaultImpl(IPinEntryListener iPinEntryListener) {
            if (Proxy.sDefaultImpl != null || iPinEntryListener == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPinEntryListener;
            return true;
        }

        public Stub() {
            // Makes queryLocalInterface on this binder return this object, so asInterface in the
            // same process skips the proxy.
            this.attachInterface(this, "com.bellevan.apiservice.aidl.emv.IPinEntryListener");
        }

        public static IPinEntryListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        /**
         * Returns null for a null binder. It returns the object itself when the binder is local
         * and implements the interface. Otherwise it returns a new Proxy around the binder.
         */
        public static IPinEntryListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
            if (queryLocalInterface != null && queryLocalInterface instanceof IPinEntryListener) {
                return (IPinEntryListener) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }


        /**
         * Each handled case checks the token, reads arguments in the order the proxy wrote them,
         * calls the implementation and writes the success header that the proxy's readException
         * consumes.
         */
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
            switch (n) {
                // Framework descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    parcel2.writeString("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    return true;
                }
                case TRANSACTION_onCancel:
                    parcel.enforceInterface("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    onCancel();
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_onConfirm:
                    parcel.enforceInterface("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    onConfirm(parcel.createByteArray());
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    parcel.enforceInterface("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    onError(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_onKeyDown:
                    parcel.enforceInterface("com.bellevan.apiservice.aidl.emv.IPinEntryListener");
                    onKeyDown(parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                default:
                    // Codes this interface does not define fall back to Binder's own handling.
                    return super.onTransact(n, parcel, parcel2, n2);
            }
        }

    }
    /**
     * Every callback is a no-op and asBinder returns null; usable as a base class or as the
     * argument to setDefaultImpl.
     */
    class Default implements IPinEntryListener {
        public void onCancel() throws RemoteException {
        }

        public void onConfirm(byte[] outPinBlock) throws RemoteException {
        }

        public void onError(int error) throws RemoteException {
        }

        public void onKeyDown(int key_no, int pin_len) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
