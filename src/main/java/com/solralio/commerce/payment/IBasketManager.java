/*
 * Carries a payment session's basket operations over Binder, between a client and the service that
 * holds the basket. Clients get the interface through Stub.asInterface. Across processes, the
 * Proxy flattens each call into a Parcel, transacts under a fixed code and rebuilds the Status,
 * Basket, AmountTotals or session id from the reply. Stub.onTransact mirrors each Proxy method
 * field for field and passes the decoded values to the abstract methods a service implements. The
 * nine add, remove and modify calls each send an item array followed by an AmountTotals, so the
 * Parcelable layouts of all these types must match on both ends.
 */
package com.solralio.commerce.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.solralio.commerce.Status;
import com.solralio.commerce.entities.AmountTotals;
import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.OutputContent;

/**
 * Binder contract of the payment service's basket manager: the session's basket, its items and totals.
 */
public interface IBasketManager extends IInterface {

    /**
     * Service-side base class: a subclass implements the sixteen methods, and incoming
     * transactions reach them through onTransact. Calls from other processes arrive on Binder pool
     * threads, so several methods may run concurrently.
     */
    abstract class Stub extends Binder implements IBasketManager {

        /**
         * Token that starts every request. enforceInterface compares it with the token the Proxy
         * wrote and rejects the call on a mismatch, so a client built against a different
         * interface name never reaches these methods.
         */
        private static final String DESCRIPTOR = "com.solralio.commerce.payment.IBasketManager";

        /**
         * Codes run from FIRST_CALL_TRANSACTION, which is 1, so getSessionId is 1, addMerchandise
         * is 7 and modifyDonations is 16. Only the number crosses the boundary, so inserting or
         * reordering a code on one side makes the service run a different method than the client
         * asked for.
         */
        static final int TRANSACTION_getSessionId = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerBasket = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_finalizeBasket = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_purgeBasket = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getBasket = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getCurrentAmountTotals = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addMerchandise = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addMerchandiseContent = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_removeMerchandise = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_modifyMerchandise = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_addOffers = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_removeOffers = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_modifyOffers = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_addDonations = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_removeDonations = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_modifyDonations = IBinder.FIRST_CALL_TRANSACTION + 15;

        /**
         * Attaching under DESCRIPTOR lets asInterface in the same process find this object and
         * skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null Binder and the object itself when it lives in this process;
         * otherwise it returns a new Proxy. In the local case, the arrays and totals passed in are
         * the caller's own instances, not rebuilt copies.
         */
        public static IBasketManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBasketManager) {
                return (IBasketManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches by code. Each case checks the token, reads arguments in the Proxy's write
            // order, runs the implementation, and only then writes the no-exception header and the
            // result. An implementation that throws therefore leaves the reply without a result.
            switch (code) {
                case TRANSACTION_getSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The session id is written as a plain string, so null is possible. There is
                    // no presence flag here, unlike the parcelable results.
                    String _result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerBasket: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two nullable parcelables in a row, each behind its own 0/1 flag. A null
                    // basket writes only 0, so the next int read is the totals flag; this is what
                    // keeps the two objects apart.
                    Basket _arg0 = data.readInt() != 0 ? Basket.CREATOR.createFromParcel(data) : null;
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.registerBasket(_arg0, _arg1);
                    reply.writeNoException();
                    // The Status reply uses the same flag, so a null Status from the
                    // implementation reaches the client as null.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_finalizeBasket: {
                    data.enforceInterface(DESCRIPTOR);
                    // finalizeBasket and purgeBasket take no arguments, so only the token is
                    // checked before the call.
                    Status _result = this.finalizeBasket();
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_purgeBasket: {
                    data.enforceInterface(DESCRIPTOR);
                    Status _result = this.purgeBasket();
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getBasket: {
                    data.enforceInterface(DESCRIPTOR);
                    Basket _result = this.getBasket();
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getCurrentAmountTotals: {
                    data.enforceInterface(DESCRIPTOR);
                    AmountTotals _result = this.getCurrentAmountTotals();
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_addMerchandise: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads a count and then, for each slot, a flag and the
                    // Merchandise fields. A null array arrives as null, an empty one as length 0,
                    // and null entries stay null in their slots.
                    Merchandise[] _arg0 = data.createTypedArray(Merchandise.CREATOR);
                    // The totals are read after the whole array, because the Proxy writes them
                    // last.
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.addMerchandise(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_addMerchandiseContent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Content is the only argument; unlike the merchandise calls, no totals
                    // accompany it.
                    OutputContent _arg0 = data.readInt() != 0 ? OutputContent.CREATOR.createFromParcel(data) : null;
                    Status _result = this.addMerchandiseContent(_arg0);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_removeMerchandise: {
                    data.enforceInterface(DESCRIPTOR);
                    // Removal uses the same wire layout as addMerchandise, so only the transaction
                    // code tells the service which operation to run.
                    Merchandise[] _arg0 = data.createTypedArray(Merchandise.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.removeMerchandise(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_modifyMerchandise: {
                    data.enforceInterface(DESCRIPTOR);
                    // Modification shares that layout too; mixing up the codes for these three
                    // calls would still parse and then run the wrong operation.
                    Merchandise[] _arg0 = data.createTypedArray(Merchandise.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.modifyMerchandise(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_addOffers: {
                    data.enforceInterface(DESCRIPTOR);
                    // Offer calls mirror the merchandise layout, with Offer.CREATOR building each
                    // element.
                    Offer[] _arg0 = data.createTypedArray(Offer.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.addOffers(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_removeOffers: {
                    data.enforceInterface(DESCRIPTOR);
                    Offer[] _arg0 = data.createTypedArray(Offer.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.removeOffers(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_modifyOffers: {
                    data.enforceInterface(DESCRIPTOR);
                    Offer[] _arg0 = data.createTypedArray(Offer.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.modifyOffers(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_addDonations: {
                    data.enforceInterface(DESCRIPTOR);
                    // Donation calls use the same array-then-totals layout, with Donation.CREATOR
                    // building each element.
                    Donation[] _arg0 = data.createTypedArray(Donation.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.addDonations(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_removeDonations: {
                    data.enforceInterface(DESCRIPTOR);
                    Donation[] _arg0 = data.createTypedArray(Donation.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.removeDonations(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_modifyDonations: {
                    data.enforceInterface(DESCRIPTOR);
                    Donation[] _arg0 = data.createTypedArray(Donation.CREATOR);
                    AmountTotals _arg1 = data.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(data) : null;
                    Status _result = this.modifyDonations(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Answers the framework's descriptor query without a token check, because such
                // requests carry none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Codes outside the sixteen go to Binder's default handling, which answers
                    // framework-reserved codes and returns false otherwise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side, used when the basket manager lives in another process. It keeps only the
         * remote reference, and each method is one blocking transaction with its own pair of
         * pooled Parcels.
         */
        private static class Proxy implements IBasketManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote reference itself, so this interface can be passed on over
                // Binder and still reach the same service.
                return mRemote;
            }

            @Override
            public String getSessionId() throws RemoteException {
                // Both Parcels are recycled in finally, so a RemoteException from transact or a
                // rethrown service error never keeps them out of the pool.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call two-way: this thread blocks until the service has
                    // written _reply.
                    mRemote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
                    // readException must run before the string is read, because the reply starts
                    // with the header written by writeNoException.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status registerBasket(Basket basket, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 and the basket's fields, or only 0 for a null basket. The
                    // totals follow with their own flag, in the order the registerBasket case
                    // reads them.
                    if (basket != null) { _data.writeInt(1); basket.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_registerBasket, _data, _reply, 0);
                    _reply.readException();
                    // A reply flag of 0 yields null; a non-zero flag yields a Status built from
                    // the fields that follow.
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status finalizeBasket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the Status comes back the same way as every other
                    // Status reply.
                    mRemote.transact(Stub.TRANSACTION_finalizeBasket, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status purgeBasket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same shape as finalizeBasket; only the code differs.
                    mRemote.transact(Stub.TRANSACTION_purgeBasket, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Basket getBasket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBasket, _data, _reply, 0);
                    _reply.readException();
                    // A null Basket from the service arrives here as null, so callers must check
                    // the result before using it.
                    return _reply.readInt() != 0 ? Basket.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AmountTotals getCurrentAmountTotals() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentAmountTotals, _data, _reply, 0);
                    _reply.readException();
                    // The totals come back behind the same flag and are null if the service
                    // returned null.
                    return _reply.readInt() != 0 ? AmountTotals.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status addMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the count, or -1 for a null array, and then each
                    // element behind its own 0/1 flag. That matches what createTypedArray expects
                    // on the service side.
                    _data.writeTypedArray(merchandises, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_addMerchandise, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status addMerchandiseContent(OutputContent content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One nullable OutputContent, written flag first.
                    if (content != null) { _data.writeInt(1); content.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_addMerchandiseContent, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status removeMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as addMerchandise; the code sent is the only thing that marks
                    // this as a removal.
                    _data.writeTypedArray(merchandises, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_removeMerchandise, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status modifyMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout again for modification.
                    _data.writeTypedArray(merchandises, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_modifyMerchandise, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status addOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Offers use the merchandise layout, with Offer elements.
                    _data.writeTypedArray(offers, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_addOffers, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status removeOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Identical bytes to addOffers apart from the transaction code.
                    _data.writeTypedArray(offers, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_removeOffers, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status modifyOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(offers, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_modifyOffers, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status addDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Donations use the same array-then-totals layout.
                    _data.writeTypedArray(donations, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_addDonations, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status removeDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(donations, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_removeDonations, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Status modifyDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Identical bytes to addDonations and removeDonations apart from the
                    // transaction code.
                    _data.writeTypedArray(donations, 0);
                    if (amountTotals != null) { _data.writeInt(1); amountTotals.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_modifyDonations, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Status.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The session id may be null, since it crosses as a plain string with no presence flag.
     */
    String getSessionId() throws RemoteException;

    /**
     * When called remotely, the basket and totals may each be null, because both cross behind null
     * flags.
     */
    Status registerBasket(Basket basket, AmountTotals amountTotals) throws RemoteException;

    Status finalizeBasket() throws RemoteException;

    Status purgeBasket() throws RemoteException;

    Basket getBasket() throws RemoteException;

    AmountTotals getCurrentAmountTotals() throws RemoteException;

    /**
     * For remote callers, the array, its elements and the totals are rebuilt from the Parcel, so
     * the implementation works on its own instances.
     */
    Status addMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException;

    /**
     * Content may be null, since it crosses behind a presence flag.
     */
    Status addMerchandiseContent(OutputContent content) throws RemoteException;

    Status removeMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException;

    Status modifyMerchandise(Merchandise[] merchandises, AmountTotals amountTotals) throws RemoteException;

    Status addOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException;

    Status removeOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException;

    Status modifyOffers(Offer[] offers, AmountTotals amountTotals) throws RemoteException;

    Status addDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException;

    Status removeDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException;

    /**
     * Like the other item calls, a null Status from the implementation reaches the client as null.
     */
    Status modifyDonations(Donation[] donations, AmountTotals amountTotals) throws RemoteException;
}
