package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.LoyaltyAdjustment;
import com.solralio.commerce.entities.LoyaltyIdentifier;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Event carrying the loyalty adjustments returned from the loyalty provider.
 * <p>
 *     This event contains the {@link Payment} object for the transaction that is in-process.
 * </p>
 */
public class LoyaltyReceivedEvent extends TransactionEvent {

    public static final String TYPE = "LOYALTY_RECEIVED_EVENT";
    /**
     * Creator built by BaseParcel, which is expected to call the (Parcel, int) constructor below.
     */
    public static final Parcelable.Creator<LoyaltyReceivedEvent> CREATOR = new BaseParcel.ParcelCreator();
    private final Payment mPayment;


    /**
     * Event Response for the {@link LoyaltyReceivedEvent}.
     * <p>
     *     This method will generate a new {@link LoyaltyReceivedEvent.Response} to add loyalty offers which have been retrieved from the loyalty provider.
     * </p>
     */
    @Override
    public LoyaltyReceivedEvent.Response generateResponse() {
        return new LoyaltyReceivedEvent.Response(this.getSessionId(),this.getInvoiceId(),this.getTransaction(),this.getPayment());
    }


    /**
     * Returns the {@link LoyaltyAdjustment} objects returned from the loyalty provider.
     * @return {@link LoyaltyAdjustment}
     */
    public LoyaltyAdjustment[] getLoyaltyAdjustments() {
        // Always returns an array, empty rather than null when there are no adjustments.
        return mLoyaltyAdjustments != null ?
                mLoyaltyAdjustments.toArray(new LoyaltyAdjustment[mLoyaltyAdjustments.size()]) :
                new LoyaltyAdjustment[]{};
    }


    /**
     * Returns the {@link Offer} objects of all loyalty adjustments returned from the loyalty provider.
     * <p>
     *     A provided offer may be applied to the transaction in the {@link LoyaltyReceivedEvent.Response}
     * </p>
     * @return {@link Offer}
     */
    public ArrayList<Offer> getLoyaltyOffersList() {
       // Flattens the offers of every adjustment into one list; adjustments with null or empty
       // offer lists add nothing.
       ArrayList<Offer> ol = new ArrayList<>();
       if (mLoyaltyAdjustments != null) {
           for (LoyaltyAdjustment mla : mLoyaltyAdjustments){
               ArrayList<Offer> loa = mla.getLoyaltyOffersList();
               if (loa != null && !loa.isEmpty()) {
                   ol.addAll(loa);
               }
           }
           return ol;
       } else {
           return new ArrayList<>(0);
       }
    }

    /**
     * {@link TransactionEvent.Response} For the {@link LoyaltyReceivedEvent}.
     * <p>
     *     This response can be used to add loyalty offers and to select an identifier used to identify the guest for the loyalty provider.
     * </p>
     */
    public static class Response extends TransactionEvent.Response
    {
        private Payment mResponsePayment;
        private ArrayList<Offer> mResponseOffers;

        /**
         *  ONLY Call this once the guest has selected to apply offers.
         *  Stores the offers and adds each offer's discount to the transaction amount
         *  and to the requested payment amount.
         * @param offers the offers to apply
         */
        public void applyLoyaltyOffers(ArrayList<Offer> offers) {
            // Offers are stored even when the list is null or empty; the amounts are only changed
            // for a non-empty list.
            setLoyaltyOffers(offers);
            if (offers != null && !offers.isEmpty()) {
                // Both the base and the running total start from the same current amount;
                // percentages are taken from the base, not the running total.
                BigDecimal transactionAmount = getTransaction().getAmount();
                BigDecimal transactionRefundedAmount = getTransaction().getAmount();

                BigDecimal paymentAuthorizationRequestedAmount = getResponsePayment().getRequestedPaymentAmount();
                BigDecimal paymentAuthorizationRequesedRefundedAmount = getResponsePayment().getRequestedPaymentAmount();

                for( Offer old : offers ) {
                    BigDecimal updatedTransactionAmount;
                    BigDecimal updatedRefundAmount;
                    // Precedence per offer: fixed discount, then percent discount, then the offer
                    // amount; an offer with none of them changes nothing.
                    if (old.getOfferDiscount() != null) {
                        updatedTransactionAmount = old.getOfferDiscount();
                        updatedRefundAmount = old.getOfferDiscount();
                    } else if (old.getOfferPercentDiscount() != null) {
                        // The percentage is multiplied as given, so a factor such as 0.10 on 50.00
                        // adds 5.000; the discount's sign decides whether totals fall.
                        updatedTransactionAmount = transactionAmount.multiply(old.getOfferPercentDiscount());
                        updatedRefundAmount = paymentAuthorizationRequestedAmount.multiply(old.getOfferPercentDiscount());
                    } else {
                        updatedTransactionAmount = old.getAmount();
                        updatedRefundAmount = old.getAmount();
                    }
                    if (updatedTransactionAmount != null) {
                        // Each discount is added to the total, so offers accumulate: two fixed
                        // -2.00 discounts on 20.00 give 16.00.
                        transactionRefundedAmount = transactionRefundedAmount.add(updatedTransactionAmount);
                    }
                  if (updatedRefundAmount != null) {
                      paymentAuthorizationRequesedRefundedAmount = paymentAuthorizationRequesedRefundedAmount.add(updatedRefundAmount);
                  }
                }

                // Written back only after all offers are summed, so the transaction and the
                // requested payment amount change together.
                getTransaction().setAmount(transactionRefundedAmount);
                getResponsePayment().setRequestedPaymentAmount(paymentAuthorizationRequesedRefundedAmount);
            }
        }

        public void setLoyaltyOffers(Offer[] offers) {
            // A null or empty array clears the stored offers to null instead of keeping an empty
            // list.
            if (offers != null && offers.length > 0) {
                this.mResponseOffers = new ArrayList<>(offers.length);
                this.mResponseOffers.addAll(Arrays.asList(offers));
            } else {
                this.mResponseOffers = null;
            }
        }

        public Offer[] getLoyaltyOffers() {
            // Returns null, not an empty array, when no offers are stored.
            return mResponseOffers != null ? this.mResponseOffers.toArray(new Offer[mResponseOffers.size()]) : null;
        }

        /**
         * Select the LoyaltyIdentifier to apply to this transaction.
         * @param identifier the identifier whose customer e-mail and phone number are set on the transaction
         */
        public void selectLoyaltyIdentifier(LoyaltyIdentifier identifier) {
            Transaction mTransaction = getTransaction();
            if (mTransaction != null && identifier != null) {
                mTransaction.setCustomerEmail(identifier.getCustomerEmail());
                mTransaction.setCustomerPhoneNumber(identifier.getCustomerPhoneNumber());
            }
        }

        private Response(String terminalId, String applicationId, Transaction mTransaction, Payment payment) {
            super(terminalId,TYPE,applicationId,mTransaction);
            this.mResponsePayment = payment;
        }

        /**
         * Returns the List of the Loyalty Offers.
         * @return list of {@link Offer}
         */
        public ArrayList<Offer> getLoyaltyOffersList() {
           // Returns the stored list itself, so changes by the caller alter this response.
           return mResponseOffers;
        }

        /**
         * Returns the {@link Payment} in the Response.
         * @return {@link Payment}
         */
        public Payment getResponsePayment() {
            return mResponsePayment;
        }

        public void setLoyaltyOffers(ArrayList<Offer> selectedOffers) {
            this.mResponseOffers = selectedOffers;
        }
        public void updatePayment(Payment responsePayment) {
            this.mResponsePayment = responsePayment;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // Offers are written before the payment; the parcel constructor reads them in the same
            // order.
            out.writeTypedList(mResponseOffers);
            out.writeParcelable(mResponsePayment,flags);
        }

        public Response(Parcel parcel, int parcelVersion) {
            super(parcel, parcelVersion);

            // After parcelling, the offers are an empty list rather than null even if none were
            // written.
            mResponseOffers = new ArrayList<>();
            parcel.readTypedList(mResponseOffers, Offer.CREATOR);
            mResponsePayment = parcel.readParcelable(Payment.class.getClassLoader());
        }

    }

    /**
     * Declared final and filled in place by both constructors, so it is never null.
     */
    private final ArrayList<LoyaltyAdjustment> mLoyaltyAdjustments = new ArrayList<>();

    LoyaltyReceivedEvent(String terminalId, int parcelVersion, String applicationId, LoyaltyAdjustment[] adjustments, Payment payment) {
        super(terminalId,parcelVersion,TYPE,applicationId);
        if (adjustments != null) {
            mLoyaltyAdjustments.addAll(Arrays.asList(adjustments));
        }
        // Trimmed only to drop spare capacity; the contents are unchanged.
        mLoyaltyAdjustments.trimToSize();
        mPayment = payment;
    }

    public Payment getPayment() {
        return mPayment;
    }

    public LoyaltyReceivedEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);

        // Reads into the pre-created list; the order must match writeToParcel: adjustments, then
        // payment.
        parcel.readTypedList(mLoyaltyAdjustments, LoyaltyAdjustment.CREATOR);
        mPayment = parcel.readParcelable(Payment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mLoyaltyAdjustments);
        dest.writeParcelable(mPayment,flags);
    }

    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);

        // Propagates the version to each adjustment so nested objects are written in the same
        // format.
        safelySetParcelVersion(parcelVersion, mLoyaltyAdjustments);
    }
}
