/*
 * Reports how a customer chose to receive a receipt: a Receipt delivery-method code plus, for
 * e-mail or SMS, the address or number. The parcel format is conditional. The value string is
 * written and read only when hasValueForType holds, so the reader must read the method int before
 * it can decide.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Receipt;
import com.solralio.utilities.BaseParcel;

/**
 * Receipt delivery method Event.
 * <p>
 *     Carries the receipt delivery method and, for e-mail or text delivery,
 *     the customer's e-mail address or phone number.
 * </p>
 */
public class ReceiptDeliveryMethodEvent extends TransactionEvent {

    public static final String TYPE = "RECEIPT_DELIVERY_METHOD_EVENT";
    public static final Parcelable.Creator<ReceiptDeliveryMethodEvent> CREATOR = new BaseParcel.ParcelCreator();

    protected ReceiptDeliveryMethodEvent(String terminalId, int parcelVersion, String applicationId, int deliveryMethod, String deliveryValue) {
        super(terminalId, parcelVersion, TYPE, applicationId);
        this.mDeliveryMethod = deliveryMethod;
        this.mDeliveryValue = deliveryValue;
    }

    public ReceiptDeliveryMethodEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);

        // Read first because hasValueForType depends on it; for other methods nothing more is read
        // and the value becomes null.
        mDeliveryMethod = parcel.readInt();
        if (hasValueForType()) {
            mDeliveryValue = parcel.readString();
        } else {
            mDeliveryValue = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(mDeliveryMethod);

        // For other methods the value is not written, so a value given to the constructor with any
        // other delivery method is lost when parcelled.
        if (hasValueForType()) {
            dest.writeString(mDeliveryValue);
        }
    }

    // Only e-mail and text delivery carry a value.
    private boolean hasValueForType() {
        return mDeliveryMethod == Receipt.DELIVERY_METHOD_EMAIL || mDeliveryMethod == Receipt.DELIVERY_METHOD_SMS;
    }

    private final String mDeliveryValue;
    private final int mDeliveryMethod;

    public String getCustomerEmail() {
        // Returns the value only for e-mail; for SMS this is null and the number comes from
        // getCustomerPhoneNumber.
        return mDeliveryMethod == Receipt.DELIVERY_METHOD_EMAIL ? mDeliveryValue : null;
    }

    public String getCustomerPhoneNumber() {
        return mDeliveryMethod == Receipt.DELIVERY_METHOD_SMS ? mDeliveryValue : null;
    }

    public int getDeliveryMethod() {
        return this.mDeliveryMethod;
    }

    @Override
    public String getType() {
        return ReceiptDeliveryMethodEvent.TYPE;
    }
}
