/*
 * Result event for a transaction query, adding the matched payments and the query that produced
 * them to the code and message held by TransactionEvent. The parcel form writes the payment list
 * first, then the query, and the reading constructor takes them back in that order.
 */
package com.solralio.commerce.payment.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.payment.TransactionEvent;
import com.solralio.utilities.BaseParcel;

import java.util.ArrayList;

public class TransactionQueryEvent extends TransactionEvent {

    public final static String TYPE = "TransactionQueryEvent";

    private final static String TAG = "TransactionQueryEvent";

    public static final Parcelable.Creator<TransactionQueryEvent> CREATOR = new ParcelCreator();

    public TransactionQueryEvent(Parcel in, int version) {
        super(in, version);

        mPayments = in.createTypedArrayList(Payment.CREATOR);
        mTransactionQuery = in.readParcelable(TransactionQuery.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        dest.writeTypedList(mPayments);
        dest.writeParcelable(mTransactionQuery,flags);
    }

    public ArrayList<Payment> getPayments() {
        return mPayments;
    }

    public TransactionQuery getTransactionQuery() {
        return mTransactionQuery;
    }

    /**
     * True only when the list is non-null and holds at least one payment; a null list and an empty
     * list both give false.
     */
    public boolean foundPayments() {
        return (mPayments!=null && mPayments.size()>0);
    }

    /**
     * Package-private, so only this package builds these events; the list and query are kept by
     * reference as given.
     */
    TransactionQueryEvent(int resultCode, String resultMessage, ArrayList<Payment>payments, TransactionQuery transactionQuery) {
        super(null, resultCode, TYPE, resultMessage);

        mPayments = payments;
        mTransactionQuery = transactionQuery;
    }

    private final ArrayList<Payment> mPayments;
    private final TransactionQuery mTransactionQuery;
}
