/*
 * Event for transaction progress that carries an optional Transaction and invoice id on top of the
 * base CommerceEvent fields. Instances are built from a session id, result code, type string and
 * message, or rebuilt from a Parcel in the exact order writeToParcel uses. generateResponse
 * derives a reply from the event's type: an OnlineAuthorizationResponse for the
 * online-authorization type, and a plain Response otherwise. Response holds its own copies of the
 * invoice id and transaction, and has its own field order when parceled.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.CommerceEvent;
import com.solralio.commerce.CommerceResponse;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;

public class TransactionEvent extends CommerceEvent
{
    public static final Parcelable.Creator<TransactionEvent> CREATOR =
            new BaseParcel.ParcelCreator<TransactionEvent>();

    public static final String TRANSACTION_ERROR = "TRANSACTION_ERROR";
    public static final String TRANSACTION_ENDED = "TRANSACTION_ENDED";
    public static final String TRANSACTION_NOTIFICATION = "TRANSACTION_NOTIFICATION";
    public static final String TRANSACTION_REQUEST = "TRANSACTION_REQUEST";
    public static final String TRANSACTION_FAILED = "TRANSACTION_FAILED";
    public static final String TRANSACTION_PAYMENT_STARTED = "TRANSACTION_PAYMENT_STARTED";
    public static final String TRANSACTION_PAYMENT_COMPLETED = "TRANSACTION_PAYMENT_COMPLETED";
    public static final String TRANSACTION_STARTED = "TRANSACTION_STARTED";
    public static final String LOGIN_COMPLETED = "LOGIN_COMPLETED";
    public static final String LOGOUT_COMPLETED = "LOGOUT_COMPLETED";

    /**
     * Indicates that a transaction payment requires online authorization.
     * The response generated for this event is an {@link OnlineAuthorizationResponse}.
     */
    public static final String TRANSACTION_PAYMENT_REQUIRES_ONLINE_AUTHORIZATION = "TRANSACTION_PAYMENT_REQUIRES_ONLINE_AUTHORIZATION";

    /**
     * Null until setInvoiceId or setTransaction supplies a value.
     */
    private String mInvoiceId = null;

    private Transaction mTransaction;

    protected TransactionEvent(String sessionId, int result, String type, String localizedMessage) {
        super(sessionId, result, type, localizedMessage);
    }

    public TransactionEvent(Parcel p, int recommendedParcelVersion) {
        super(p, recommendedParcelVersion);
        // Reads the transaction first and then the invoice id, matching the order of the writes in
        // writeToParcel; swapping either side would corrupt both values.
        mTransaction = p.readParcelable(Transaction.class.getClassLoader());
        mInvoiceId = p.readString();
    }

    public void setParcelVersion(int version) {
        super.setParcelVersion(version);
        // Passes the version down so the nested transaction is parceled with the same version as
        // this event.
        if (getTransaction() != null)
        {
            getTransaction().setParcelVersion(version);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null transaction is written as a null parcelable, and the constructor reads it back as
        // null.
        dest.writeParcelable(getTransaction(), flags);
        dest.writeString(mInvoiceId);
    }

    /**
     * Gets the ID associated with this transaction.
     * @return  the invoice id.
     */
    public String getInvoiceId()
    {
        return mInvoiceId;
    }

    void setInvoiceId(String id){
        mInvoiceId = id;
    }

    /**
     * Gets the transaction that is associated with the  Event.
     * @return  The transaction for which the event occurred.
     */
    public Transaction getTransaction()
    {
        return mTransaction;
    }

    /**
     * Sets the transaction that is associated with the Event.
     */
    void setTransaction(Transaction transaction) {
        mTransaction = transaction;
        // A null transaction, or one without an invoice id, leaves any earlier invoice id in
        // place; otherwise the transaction's id overwrites it.
        if (mTransaction != null) {
            if (mTransaction.getInvoiceId() != null) {
                //set the invoice ID whenever it's possible.
                setInvoiceId(mTransaction.getInvoiceId());
            }
        }
    }

    static TransactionEvent getGeneralErrorEvent(String sessionId, String message) {
        // Result code -1 with the literal type "ERROR", which is not one of the TRANSACTION_*
        // constants above.
        return new TransactionEvent(sessionId, -1, "ERROR", message);
    }

    static TransactionEvent getGeneralSuccessEvent(String sessionId, String message) {
        // Result code 0 with the literal type "SUCCESS".
        return new TransactionEvent(sessionId, 0, "SUCCESS", message);
    }



    @Override
    protected String getEventId() {
        return super.getEventId();
    }

    @Override
    protected void setEventId(String id) {
        super.setEventId(id);
    }

    @Override
    public TransactionEvent.Response generateResponse() {
        String type = getType();
        TransactionEvent.Response response;
        // Only the online-authorization type gets the specialised response; every other type gets
        // a plain response carrying the event's type.
        if (TRANSACTION_PAYMENT_REQUIRES_ONLINE_AUTHORIZATION.equals(type)) {
            // The response copies the event's current invoice id and transaction references, so
            // later changes to the event do not update it.
            response = new OnlineAuthorizationResponse(getSessionId(), getType(), getInvoiceId(), getTransaction());
        }
        else {
            response = new TransactionEvent.Response(getSessionId(), type, getInvoiceId(), getTransaction());
        }
        return response;
    }

    public static class Response extends CommerceEvent.Response {
        public static final Parcelable.Creator<TransactionEvent.Response> CREATOR =
                new BaseParcel.ParcelCreator<TransactionEvent.Response>() {
                    @Override
                    public TransactionEvent.Response createFromParcel(Parcel p) {
                        // The base creator is tried first, and its non-null result is returned as
                        // this type.
                        CommerceResponse response = (CommerceResponse) super.createFromParcel(p);
                        if (response != null && CommerceResponse.class.isInstance(response)) {
                            return (TransactionEvent.Response) response;
                        }
                        // When the base creator yields nothing, the response is built directly
                        // from the parcel using the creator's recommended version.
                        return new TransactionEvent.Response(p, getRecommendedParcelVersion());
                    }

                    @Override
                    public TransactionEvent.Response[] newArray(int size) {
                        return new TransactionEvent.Response[size];
                    }
                };

        /**
         * Set at construction or from a parcel, and not changed later; updateTransaction does not
         * touch it.
         */
        private String mResponseInvoiceId;
        private Transaction mResponseTransaction;

        protected Response(String sessionId, String type, String invoiceId, Transaction txn) {
            this(sessionId, type, invoiceId, txn, null);
        }

        protected Response(String sessionId, String type, String invoiceId, Transaction txn, String message) {
            super(sessionId, type, message);
            mResponseInvoiceId = invoiceId;
            mResponseTransaction = txn;
        }

        public Response(Parcel p, int recommendedParcelVersion) {
            super(p, recommendedParcelVersion);
            mResponseInvoiceId = p.readString();
            // Unlike the event, a Response reads the invoice id before the transaction, matching
            // its own writeToParcel.
            mResponseTransaction = p.readParcelable(Transaction.class.getClassLoader());
        }

        @Override
        public void setParcelVersion(int version) {
            super.setParcelVersion(version);
            if (getTransaction() != null) {
                getTransaction().setParcelVersion(version);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(mResponseInvoiceId);
            dest.writeParcelable(mResponseTransaction, flags);
        }

        public String getInvoiceId()
        {
            return mResponseInvoiceId;
        }

        public Transaction getTransaction()
        {
            return mResponseTransaction;
        }

        /**
         * Only the transaction is replaced; the invoice id keeps the value it had at construction.
         */
        public void updateTransaction(Transaction txn) {
            mResponseTransaction = txn;
        }

    }

}
