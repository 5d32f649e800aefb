package com.solralio.commerce.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.content.ContentObject;
import com.solralio.utilities.BaseParcel;

/**
 * Merchant provides basic information regarding the Merchant / company providing the service,
 * including id, name, address.
 */
public class Merchant extends ContentObject {

    public static final String MERCHANT_ADDRESS_COLUMN = "ADDRESS";
    public static final String MERCHANT_NAME_COLUMN = "NAME";

    /**
     * The merchant id has no field of its own and is kept in the inherited recordId.
     */
    private String mMerchantAddress, mMerchantName;

    /**
     * The unique identifier of the Merchant.
     *
     * @return merchantId
     *        A String value
     */
    public String getMerchantId() {
        return this.recordId;
    }

    /**
     * The read order of id, name and address must match writeToParcel.
     */
    public Merchant(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);
        this.recordId = parcel.readString();
        this.mMerchantName = parcel.readString();
        this.mMerchantAddress = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.recordId);
        parcel.writeString(this.mMerchantName);
        parcel.writeString(this.mMerchantAddress);
    }

    /**
     * The address of the Merchant.
     *
     * @return merchantAddress
     *        A String value
     */
    public String getMerchantAddress() {
        return mMerchantAddress;
    }

    /**
     * A meaningful, friendly name may be used for the Merchant.
     *
     * @return merchantName
     *        A String value
     */
    public String getMerchantName() {
        return mMerchantName;
    }

    /**
     * Creates a Merchant from the current row of the cursor.
     */
    public Merchant(Context context, Cursor cursor) {
        super(context, cursor);
        this.recordId = cursor.getString(cursor.getColumnIndex("RECORD_ID"));
        this.mMerchantName = cursor.getString(cursor.getColumnIndex(MERCHANT_NAME_COLUMN));
        this.mMerchantAddress = cursor.getString(cursor.getColumnIndex(MERCHANT_ADDRESS_COLUMN));
    }
    
    public static final Parcelable.Creator<Merchant> CREATOR = new BaseParcel.ParcelCreator<Merchant>() {

        @Override
        public Merchant createFromParcel(Parcel parcel) 
        {
            // The object built by the superclass is returned when it is a Merchant. Otherwise the
            // fields are read with the recommended version.
            BaseParcel entity = super.createFromParcel(parcel);
            if (entity != null && Merchant.class.isInstance(entity) ) 
            {
                return (Merchant) entity;
            }
            
            return new Merchant(parcel, getRecommendedParcelVersion());
        }

        public Merchant[] newArray (int size) 
        {
            return new Merchant[size];
        }
    };
}
