/*
 * Defines a Binder callback contract with four calls: card inserted, card tapped, card swiped with
 * an optional Bundle, and an int error code. Stub.asInterface returns a same-process
 * implementation directly or wraps a remote binder in a Proxy. The Proxy writes the interface
 * token, a null marker where needed and the arguments into a Parcel, then transacts by code.
 * Stub.onTransact checks the token, decodes the arguments in the same order and invokes the
 * subclass. All proxies share one static default, settable once, that takes a call locally when
 * transact reports the code unhandled; Default gives empty bodies.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 寻卡结果回调接口
 */
public interface ISearchCardListener extends IInterface
{

    /**
     * @brief   A callback method called when 'insert card'
     * @throws RemoteException
     */
    void onCardInsert() throws RemoteException;

    /**
     * @brief   A callback method called when 'tap card'
     * @throws RemoteException
     */
    void onCardTapped() throws RemoteException;

    /**
     * @brief   A callback method called when 'swipe card'
     * @param[out]  bundle  Bundle with the swipe result, may be null
     * @throws RemoteException
     */
    void onCardSwiped(Bundle bundle) throws RemoteException;

    /**
     * @brief   A callback method called when searching card failed
     * @param[out]  error   See @ref RETURN_VALUES for values
     * @throws RemoteException
     */
    void onError(int error) throws RemoteException;
    abstract class Stub extends Binder implements ISearchCardListener
    {

        /**
         * Token written first by the proxy in every request and checked by enforceInterface in
         * onTransact before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.bellevan.apiservice.aidl.emv.ISearchCardListener";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Both sides route calls by these constants, so each number must match on both ends; for
         * example, onCardSwiped travels as 3.
         */
        static final int TRANSACTION_onCardInsert=1;
        static final int TRANSACTION_onCardTapped=2;
        static final int TRANSACTION_onCardSwiped=3;
        static final int TRANSACTION_onError=4;

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Cast an IBinder object into an ISearchCardListener interface,
         * generating a proxy if needed.
         */
        public static ISearchCardListener asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // Returns the object attached in the constructor only when the binder is local; a
            // remote binder yields null here and is wrapped in a Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ISearchCardListener))) {
                return ((ISearchCardListener)iin);
            }
            return new ISearchCardListener.Stub.Proxy(obj);
        }
        /**
         * Each case validates the token, rebuilds the arguments, invokes the implementation and
         * writes a success header for the caller's readException; unmatched codes leave the switch
         * and go to Binder.onTransact.
         */
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException
        {
            switch (n)
            {
                case TRANSACTION_onCardInsert:{
                    parcel.enforceInterface(DESCRIPTOR);
                    this.onCardInsert();
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardTapped:{
                    parcel.enforceInterface(DESCRIPTOR);
                    this.onCardTapped();
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardSwiped: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // Reads the presence marker the proxy wrote: nonzero means Bundle data follows
                    // and is rebuilt with Bundle.CREATOR, zero means the caller passed null and
                    // nothing more was written.
                    if ((0 != parcel.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        _arg0 = null;
                    }
                    this.onCardSwiped(_arg0);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_onError:{
                    parcel.enforceInterface(DESCRIPTOR);
                    this.onError(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                }
                // Framework descriptor query; no token precedes it, so enforceInterface is not
                // called.
                case INTERFACE_TRANSACTION:{
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(n,parcel,parcel2,n2);
        }
        /**
         * Runs in the caller's process and forwards each callback over the wrapped binder as a
         * blocking transaction, since flags are 0.
         */
        static class Proxy implements ISearchCardListener
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onCardInsert() throws RemoteException
            {
                // Pooled parcels; the finally block recycles both whatever happens in transact or
                // readException.
                Parcel parcel=Parcel.obtain();
                Parcel parcel2=Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean flag = mRemote.transact(TRANSACTION_onCardInsert, parcel, parcel2, 0);
                    // Only a false transact result with a default present sends the call to the
                    // local default; otherwise readException rethrows any exception the remote
                    // side wrote into the reply.
                    if (!(flag) && (getDefaultImpl() != null)) {
                        getDefaultImpl().onCardInsert();
                    } else {
                        parcel2.readException();
                    }
                }
                finally{
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            public void onCardTapped() throws RemoteException
            {
                Parcel parcel=Parcel.obtain();
                Parcel parcel2=Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean flag = mRemote.transact(TRANSACTION_onCardTapped, parcel, parcel2, 0);
                    if (!(flag) && (getDefaultImpl() != null)) {
                        getDefaultImpl().onCardTapped();
                    } else {
                        parcel2.readException();
                    }
                }
                finally{
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            public void onCardSwiped(Bundle bundle) throws RemoteException
            {
                Parcel parcel=Parcel.obtain();
                Parcel parcel2=Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A leading int marks presence so null can be sent: 1 followed by the Bundle's
                    // data, or 0 alone; onTransact reads the marker the same way before deciding
                    // whether to read a Bundle.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    boolean flag = mRemote.transact(TRANSACTION_onCardSwiped, parcel, parcel2, 0);
                    if (!(flag) && (getDefaultImpl() != null)) {
                        getDefaultImpl().onCardSwiped(bundle);
                    } else {
                        parcel2.readException();
                    }
                }
                finally{
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            public void onError(int error) throws RemoteException
            {
                Parcel parcel=Parcel.obtain();
                Parcel parcel2=Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Single int argument, read back with parcel.readInt in onTransact after the
                    // token check.
                    parcel.writeInt(error);
                    boolean flag = mRemote.transact(TRANSACTION_onError, parcel, parcel2, 0);
                    if (!(flag) && (getDefaultImpl() != null)) {
                        getDefaultImpl().onError(error);
                    } else {
                        parcel2.readException();
                    }
                }
                finally{
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
            /**
             * Static, so every proxy instance sees the same fallback; it is written only through
             * Stub.setDefaultImpl.
             */
            public static ISearchCardListener sDefaultImpl;
        }
        /**
         * Succeeds only once: the first non-null argument is stored and true returned, while later
         * calls or a null argument return false and keep the existing value.
         */
        public static boolean setDefaultImpl(ISearchCardListener iSearchCardListener) {
            if ((ISearchCardListener.Stub.Proxy.sDefaultImpl == null) && (iSearchCardListener != null)) {
                ISearchCardListener.Stub.Proxy.sDefaultImpl = iSearchCardListener;
                return true;
            }
            return false;
        }
        public static ISearchCardListener getDefaultImpl(){
            return ISearchCardListener.Stub.Proxy.sDefaultImpl;
        }
    }
    /**
     * Every callback is a no-op and asBinder returns null; suits a base class that overrides only
     * some callbacks, or a default for setDefaultImpl.
     */
    class Default implements ISearchCardListener {
        @Override
        public void onCardInsert() throws RemoteException {

        }

        @Override
        public void onCardTapped() throws RemoteException {

        }

        @Override
        public void onCardSwiped(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onError(int error) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
