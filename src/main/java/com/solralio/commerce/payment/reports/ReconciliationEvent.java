/*
 * Carries the outcome of a reconciliation as a parcelable event: an id, an optional list of
 * per-type totals and an optional receipt report, on top of the result code and message held by
 * TransactionEvent. The nested ReconciliationTotal is written into the event's parcel as a typed
 * list, so each total is packed and unpacked inside the event's own read and write. Both classes
 * read their fields in exactly the order they write them. The event reads and writes its last two
 * fields only from parcel version 10.
 */
package com.solralio.commerce.payment.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Receipt;
import com.solralio.commerce.payment.TransactionEvent;
import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.List;

public class ReconciliationEvent extends TransactionEvent
{
    public final static String TYPE = "ReconciliationEvent";
    private final static String TAG = "ReconciliationEvent";

    /**
     * One line of a reconciliation: a transaction type and payment type with their amount, item
     * count, status code and message, fixed once built.
     */
    public static class ReconciliationTotal extends BaseParcel {

        public static final Parcelable.Creator<ReconciliationTotal> CREATOR = new ParcelCreator();

        public ReconciliationTotal(Parcel in, int version) {

            super(in, version);

            // Read order must mirror writeToParcel field for field (type, payment type, amount,
            // count, status, message); changing one side alone shifts every later field.
            mTransactionType = in.readString();
            mPaymentType = ConversionUtility.readEnumFromParcel(in, Payment.PaymentType.class);
            mAmount = ConversionUtility.readBigDecimalFromParcel(in);
            mCount = in.readInt();
            mStatus = in.readInt();
            mMessage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            super.writeToParcel(dest, flags);
            dest.writeString(mTransactionType);
            ConversionUtility.writeEnumToParcel(dest, mPaymentType);
            ConversionUtility.writeBigDecimalToParcel(mAmount, dest);
            dest.writeInt(mCount);
            dest.writeInt(mStatus);
            dest.writeString(mMessage);
        }

        /**
         * Package-private, so totals are only built inside this package; every value is stored as
         * given, including nulls.
         */
        ReconciliationTotal(
                String transactionType,
                Payment.PaymentType paymentType,
                BigDecimal amount,
                int count,
                int status,
                String message) {
            super();

            mTransactionType = transactionType;
            mPaymentType = paymentType;
            mAmount = amount;
            mCount = count;
            mStatus = status;
            mMessage = message;
        }

        public BigDecimal getAmount() {
            return mAmount;
        }

        public int getCount() {
            return mCount;
        }

        public String getMessage() {
            return mMessage;
        }

        public Payment.PaymentType getPaymentType() {
            return mPaymentType;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getTransactionType() {
            return mTransactionType;
        }

        private final BigDecimal mAmount;
        private final int mCount;
        private final String mMessage;
        private final Payment.PaymentType mPaymentType;
        private final int mStatus;
        private final String mTransactionType;
    }

    public static final Parcelable.Creator<ReconciliationEvent> CREATOR = new ParcelCreator();

    public ReconciliationEvent(Parcel in, int version) {

        super(in, version);

        mReconciliationId = in.readString();
        // Totals and report exist only from parcel version 10; an older stream ends after the id,
        // so both fields stay null and callers of the getters must handle null.
        if(version >= 10){
            mReconciliationTotals = in.createTypedArrayList(ReconciliationTotal.CREATOR);
            mReport = in.readParcelable(Receipt.class.getClassLoader());
        }
        else{
            mReconciliationTotals = null;
            mReport = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);
        dest.writeString(mReconciliationId);
        // Uses this object's own parcel version, which must equal the version the reader is given,
        // or the reader misses or over-reads these two fields.
        if(getParcelVersion() >= 10){
            dest.writeTypedList(mReconciliationTotals);
            dest.writeParcelable(mReport, flags);
        }
    }

    public String getReconciliationId() {
        return mReconciliationId;
    }

    public List<ReconciliationTotal> getReconciliationTotals() {
        return mReconciliationTotals;
    }

    public Receipt getReport() {
        return mReport;
    }

    /**
     * Package-private; ReportManager uses it to build a failure event with code -1 and a null id,
     * totals and report.
     */
    ReconciliationEvent (int resultCode, String resultMessage, String reconciliationId,
                         List<ReconciliationTotal> reconciliationTotals, Receipt report) {
        super(null, resultCode, TYPE, resultMessage);
        mReconciliationId = reconciliationId;
        mReconciliationTotals = reconciliationTotals;
        mReport = report;
    }

    private final String mReconciliationId;
    private final List<ReconciliationTotal> mReconciliationTotals;
    private final Receipt mReport;
}
