/*
 * Carries the Payment of a completed payment across processes. The payment is written after the
 * base event fields and read back in the same order, and parcel version changes are passed down to
 * it.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Receipt;
import com.solralio.utilities.BaseParcel;

/**
 * Transaction Payment completed Event.
 * <p>
 * The PaymentCompletedEvent carries the {@link Payment} of a completed payment and gives access to its receipt.
 * </p>
 */
public class PaymentCompletedEvent extends TransactionEvent {

    /**
     * Reads the receipt through the payment, so a payment must be set.
     */
    public Receipt getReceipt() {
        return getPayment().getReceipt();
    }

    @Override
    public String getType() {
        return super.getType();
    }

    protected PaymentCompletedEvent(String terminalId, int parcelVersion, String applicationId, Payment payment) {
        // The event type is fixed here, not passed in by callers.
        super(terminalId, parcelVersion, "TRANSACTION_PAYMENT_COMPLETED", applicationId);
        this.mPayment = payment;
    }

    public static final Parcelable.Creator<PaymentCompletedEvent> CREATOR = new BaseParcel.ParcelCreator();

    public PaymentCompletedEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);

        // Read after the base fields, matching the order used in writeToParcel.
        this.mPayment = parcel.readParcelable(Payment.class.getClassLoader());
    }


    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);

        // The payment may be null, so the version is passed down only when one is present.
        if(getPayment() != null) {
            getPayment().setParcelVersion(parcelVersion);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(getPayment(), flags);
    }

    private Payment mPayment;

    public Payment getPayment() {
        return mPayment;
    }

    void setPayment(Payment payment) {
        this.mPayment = payment;
    }

}
