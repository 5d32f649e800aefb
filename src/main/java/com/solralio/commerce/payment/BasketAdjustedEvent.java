/*
 * Carries a basket adjustment event across a Parcel: the original basket plus a proposed
 * adjustment. It also builds the response a handler fills in. The response starts from the
 * original basket, a freshly constructed BasketAdjustment and unset totals. A handler then answers
 * in one of two forms. setFinalAdjustments keeps the adjustment and drops the basket;
 * setFinalBasket keeps the basket and drops the adjustment; both set the totals. Parcel reads
 * follow the write order field by field.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.AmountTotals;
import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.BasketAdjustment;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;

public class BasketAdjustedEvent extends TransactionEvent {
    public static final String TYPE = "BASKET_ADJUSTMENT_EVENT";
    public static final Parcelable.Creator<BasketAdjustedEvent> CREATOR = new BaseParcel.ParcelCreator<>();
    private final Basket mBasket;
    private final BasketAdjustment mBasketAdjustment;

    @Override
    public BasketAdjustedEvent.Response generateResponse() {
        // The response starts holding the original basket, so a handler that calls neither final
        // setter returns that basket with unset totals.
        return new BasketAdjustedEvent.Response(this.getSessionId(), this.getInvoiceId(), this.getTransaction(), this.getOriginalBasket());
    }

    BasketAdjustedEvent(String sessionId, int parcelVersion, String invoiceId, Basket originalBasket, BasketAdjustment adjustment) {
        super(sessionId, parcelVersion, "BASKET_ADJUSTMENT_EVENT", invoiceId);
        this.mBasket = originalBasket;
        this.mBasketAdjustment = adjustment;
    }

    /**
     * Reads the basket and then the adjustment, matching writeToParcel.
     */
    public BasketAdjustedEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);
        this.mBasket = (Basket)parcel.readParcelable(Basket.class.getClassLoader());
        this.mBasketAdjustment = (BasketAdjustment)parcel.readParcelable(BasketAdjustment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mBasket, flags);
        dest.writeParcelable(this.mBasketAdjustment, flags);
    }

    /**
     * Propagates the version to the basket and the adjustment so they are written in the event's
     * version.
     */
    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);
        this.safelySetParcelVersion(parcelVersion, this.mBasket);
        this.safelySetParcelVersion(parcelVersion, this.mBasketAdjustment);
    }

    public BasketAdjustment getAdjustments() {
        return this.mBasketAdjustment;
    }

    public Basket getOriginalBasket() {
        return this.mBasket;
    }

    public static class Response extends TransactionEvent.Response {
        private Basket mResponseBasket;
        private BasketAdjustment mResponseBasketAdjustment;
        private AmountTotals mResponseTotals;

        private Response(String sessionId, String invoiceId, Transaction transaction, Basket responseBasket) {
            super(sessionId, "BASKET_ADJUSTMENT_EVENT", invoiceId, transaction);
            this.mResponseBasket = responseBasket;
            this.mResponseBasketAdjustment = new BasketAdjustment();
            this.mResponseTotals = AmountTotals.getUnsetAmountTotals();
        }

        /**
         * True when the adjustment is null, which is the state setFinalBasket leaves. Also true
         * when the stored adjustment reports itself as adjusted. So a reply that supplies a whole
         * basket always counts as adjusted.
         */
        public boolean hasAdjustment() {
            return this.mResponseBasketAdjustment == null || this.mResponseBasketAdjustment.getIsBasketAdjusted();
        }

        /**
         * Reads basket, adjustment and totals in writeToParcel's order. Either of the first two
         * may be null, depending on which final setter ran; writeParcelable and readParcelable
         * carry that null through.
         */
        public Response(Parcel parcel, int parcelVersion) {
            super(parcel, parcelVersion);
            this.mResponseBasket = (Basket)parcel.readParcelable(Basket.class.getClassLoader());
            this.mResponseBasketAdjustment = (BasketAdjustment)parcel.readParcelable(BasketAdjustment.class.getClassLoader());
            this.mResponseTotals = (AmountTotals)parcel.readParcelable(AmountTotals.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.mResponseBasket, flags);
            dest.writeParcelable(this.mResponseBasketAdjustment, flags);
            dest.writeParcelable(this.mResponseTotals, flags);
        }

        public BasketAdjustment getFinalAdjustments() {
            return this.mResponseBasketAdjustment;
        }

        public Basket getFinalBasket() {
            return this.mResponseBasket;
        }

        public AmountTotals getFinalTotals() {
            return this.mResponseTotals;
        }

        /**
         * Adjustment form: the basket is cleared so readers rely on the adjustment and totals.
         */
        public void setFinalAdjustments(BasketAdjustment adjustments, AmountTotals totals) {
            this.mResponseBasket = null;
            this.mResponseBasketAdjustment = adjustments;
            this.mResponseTotals = totals;
        }

        /**
         * Basket form: the adjustment is cleared, which makes hasAdjustment return true.
         */
        public void setFinalBasket(Basket basket, AmountTotals totals) {
            this.mResponseBasket = basket;
            this.mResponseBasketAdjustment = null;
            this.mResponseTotals = totals;
        }
    }
}
