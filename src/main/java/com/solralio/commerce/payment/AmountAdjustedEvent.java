/*
 * Carries a list of amount adjustments and a payment across a Parcel, and builds the response that
 * applies them. generateResponse passes the event's session, invoice and transaction, plus its own
 * Payment object, into a Response. Response.applyAdjustments then records the adjustments and
 * rewrites the transaction amount and the requested payment amount in place. Because the Response
 * holds the event's Payment reference, the event's getPayment sees those changes too. Each class
 * reads its parcel fields in exactly the order it writes them.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.AmountAdjustment;
import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;

import java.math.BigDecimal;

public class AmountAdjustedEvent extends TransactionEvent {
    public static final String TYPE = "AMOUNT_ADJUSTMENT_EVENT";
    public static final Parcelable.Creator<AmountAdjustedEvent> CREATOR = new BaseParcel.ParcelCreator<>();
    private final AmountAdjustment[] mAmountAdjustments;
    private final Payment mPayment;

    @Override
    public AmountAdjustedEvent.Response generateResponse() {
        return new AmountAdjustedEvent.Response(this.getSessionId(), this.getInvoiceId(), this.getTransaction(), this.getPayment());
    }

    AmountAdjustedEvent(String sessionId, int parcelVersion, String invoiceId, AmountAdjustment[] adjustments, Payment payment) {
        super(sessionId, parcelVersion, "AMOUNT_ADJUSTMENT_EVENT", invoiceId);
        this.mAmountAdjustments = adjustments;
        this.mPayment = payment;
    }

    /**
     * Reads the parent fields, then the adjustment array, then the payment: the same order
     * writeToParcel uses. Reordering either side shifts every later field.
     */
    public AmountAdjustedEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);
        this.mAmountAdjustments = parcel.createTypedArray(AmountAdjustment.CREATOR);
        this.mPayment = (Payment)parcel.readParcelable(Payment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(this.mAmountAdjustments, flags);
        dest.writeParcelable(this.mPayment, flags);
    }

    /**
     * Passes the version down to the adjustments and the payment, so the nested objects are
     * written in the same parcel version as the event.
     */
    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);
        this.safelySetParcelVersion(parcelVersion, this.mAmountAdjustments);
        this.safelySetParcelVersion(parcelVersion, this.mPayment);
    }

    public AmountAdjustment[] getAdjustments() {
        return this.mAmountAdjustments;
    }

    public Payment getPayment() {
        return this.mPayment;
    }

    public static class Response extends TransactionEvent.Response {
        private AmountAdjustment[] mResponseAmountAdjustments;
        private Payment mResponsePayment;

        private Response(String sessionId, String invoiceId, Transaction transaction, Payment responsePayment) {
            super(sessionId, "AMOUNT_ADJUSTMENT_EVENT", invoiceId, transaction);
            this.mResponsePayment = responsePayment;
        }

        /**
         * Always stores the array. A null or empty array changes no amounts. Otherwise every
         * adjustment is added to both the transaction amount and the requested payment amount, so
         * the response must have a transaction and a payment whose amounts are set.
         */
        public void applyAdjustments(AmountAdjustment[] amountAdjustments) {
            this.setAdjustments(amountAdjustments);
            if (amountAdjustments != null && amountAdjustments.length > 0) {
                // Percentages are applied to the original amounts, not to the running totals.
                BigDecimal transactionBase = this.getTransaction().getAmount();
                BigDecimal transactionRollingTotal = this.getTransaction().getAmount();
                BigDecimal requestedBase = this.getPayment().getRequestedPaymentAmount();
                BigDecimal requestedTotal = this.getPayment().getRequestedPaymentAmount();

                // Example: a transaction of 100 with a percentage of 0.10 and then a fixed value
                // of 5 gives 100 + 10 + 5 = 115. The percentage uses transactionBase rather than
                // the running total, so its result is the same in any position. The requested
                // amount follows the same steps from its own base.
                for (AmountAdjustment amountAdjustment : amountAdjustments) {
                    BigDecimal adjustment;
                    BigDecimal requestedAdjustment;
                    if (amountAdjustment.shouldUsePercentageForAdjustment()) {
                        if (amountAdjustment.getAdjustmentPercentage() != null) {
                            adjustment = transactionBase.multiply(amountAdjustment.getAdjustmentPercentage());
                            requestedAdjustment = requestedBase.multiply(amountAdjustment.getAdjustmentPercentage());
                        } else {
                            // A percentage adjustment with no percentage adds nothing.
                            adjustment = BigDecimal.ZERO;
                            requestedAdjustment = BigDecimal.ZERO;
                        }
                    } else {
                        // Fixed values are added unchanged to both totals; a null value is skipped
                        // by the checks below.
                        adjustment = amountAdjustment.getAdjustmentValue();
                        requestedAdjustment = amountAdjustment.getAdjustmentValue();
                    }

                    if (adjustment != null) {
                        transactionRollingTotal = transactionRollingTotal.add(adjustment);
                    }

                    if (requestedAdjustment != null) {
                        requestedTotal = requestedTotal.add(requestedAdjustment);
                    }
                }

                this.getTransaction().setAmount(transactionRollingTotal);
                this.getPayment().setRequestedPaymentAmount(requestedTotal);
            }

        }

        public Response(Parcel parcel, int parcelVersion) {
            super(parcel, parcelVersion);
            this.mResponseAmountAdjustments = parcel.createTypedArray(AmountAdjustment.CREATOR);
            this.mResponsePayment = (Payment)parcel.readParcelable(Payment.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedArray(this.mResponseAmountAdjustments, flags);
            dest.writeParcelable(this.mResponsePayment, flags);
        }

        public Payment getPayment() {
            return this.mResponsePayment;
        }

        /**
         * Only records the adjustments; unlike applyAdjustments it changes no amounts.
         */
        public void setAdjustments(AmountAdjustment[] adjustments) {
            this.mResponseAmountAdjustments = adjustments;
        }

        /**
         * Replaces the payment reference, so a later applyAdjustments call adjusts this payment
         * instead.
         */
        public void updatePayment(Payment payment) {
            this.mResponsePayment = payment;
        }
    }
}
