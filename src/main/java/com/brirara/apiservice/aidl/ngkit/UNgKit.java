/*
 * Defines a three-call Binder interface (start a task with a Bundle and an event listener, respond
 * with result bytes and a Bundle, stop with a string and a Bundle) plus the AIDL plumbing for it.
 * A service subclasses Stub, whose onTransact unpacks each call's Parcel and invokes the matching
 * method; a client passes the service's IBinder to Stub.asInterface and gets either the local
 * object or a Proxy that packs arguments, calls transact and rethrows any remote exception. Proxy
 * and onTransact must agree on transaction codes and argument order. A process-wide default
 * implementation receives calls the remote side does not recognise.
 */
package com.brirara.apiservice.aidl.ngkit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UNgKit extends IInterface {
    /**
     * 启动任务，立即返回结果，后续结果需要通过事件返回。
     * 
     * @param param 参数
     * @param callback 后续处理结果通过NgKitEventListener返回
     * @throws RemoteException
     */
    void start(Bundle param, NgKitEventListener callback) throws RemoteException;

    /**
     * 响应应用层的事件
     *
     * @param result 应用对于事件的反馈结果
     * @param param 应用传的数据类型
     */
    void respond(byte[] result, Bundle param) throws RemoteException;

    /**
     * 结束任务
     */
    void stop(String estring, Bundle param) throws RemoteException;

    /** Default implementation for UNgKit. */
    class Default implements UNgKit {
        /**
         * Empty methods, suitable as the object passed to setDefaultImpl.
         */
        @Override public void start(Bundle param, NgKitEventListener callback) throws RemoteException {}
        @Override public void respond(byte[] result, Bundle param) throws RemoteException {}
        @Override public void stop(String estring, Bundle param) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            // Not backed by a Binder, so there is none to return.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements UNgKit {
        /**
         * Proxy writes this as the interface token and onTransact checks it, so both sides must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.ngkit.UNgKit";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object so queryLocalInterface in asInterface can hand it back
            // directly inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an {@link UNgKit} interface,
         * generating a proxy if needed.
         */
        public static UNgKit asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // A non-null result means the service lives in this process and calls skip parceling;
            // otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof UNgKit)) {
                return (UNgKit) iin;
            }

            return new Proxy(obj);
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
                // Answers descriptor queries made on the binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                case TRANSACTION_start: {
                    // enforceInterface consumes the token and throws SecurityException if it does
                    // not match DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    Bundle arg0 = null;
                    // The int flag mirrors Proxy: 0 means a null Bundle, nonzero means a Bundle
                    // follows.
                    if (data.readInt() != 0) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    // A null binder from the caller becomes a null listener here.
                    NgKitEventListener arg1 = NgKitEventListener.Stub.asInterface(data.readStrongBinder());
                    start(arg0, arg1);
                    // Marks success so readException on the Proxy side returns normally.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_respond: {
                    data.enforceInterface(descriptor);
                    // The array precedes the Bundle flag, matching the order Proxy.respond writes
                    // them.
                    byte[] arg0 = data.createByteArray();
                    Bundle arg1 = null;
                    if (data.readInt() != 0) {
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    respond(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stop: {
                    data.enforceInterface(descriptor);
                    String arg0 = data.readString();
                    Bundle arg1 = null;
                    if (data.readInt() != 0) {
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    stop(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which handles system codes and returns false for
                    // unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Codes are offsets in declaration order; a peer numbering them differently would invoke
         * the wrong method.
         */
        static final int TRANSACTION_start = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_respond = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stop = FIRST_CALL_TRANSACTION + 2;

        /**
         * Sets the default implementation for UNgKit.
         */
        public static boolean setDefaultImpl(UNgKit impl) {
            // Only the first non-null implementation is accepted.
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            // A null argument is rejected and leaves the slot empty for a later call.
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the default implementation for UNgKit.
         */
        public static UNgKit getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements UNgKit {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override public void start(Bundle param, NgKitEventListener callback) throws RemoteException {
                // Both Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous, so the caller blocks until the service
                    // replies.
                    boolean status = mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    // false means the remote did not handle the code; the default implementation
                    // then takes the call, and without one readException runs on the empty reply.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().start(param, callback);
                        return;
                    }
                    // Rethrows any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void respond(byte[] result, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null result is written as length -1 and arrives as null.
                    _data.writeByteArray(result);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean status = mRemote.transact(Stub.TRANSACTION_respond, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().respond(result, param);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void stop(String estring, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(estring);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean status = mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop(estring, param);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public IBinder asBinder() {
                // Returns the remote binder, not the Proxy itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Static, so one default implementation is shared by every Proxy in the process and
             * read through getDefaultImpl.
             */
            public static UNgKit sDefaultImpl;
        }
    }
}
