package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import org.json.JSONObject;

/**
 * This is the subclass of {@link CardInformation} class implementation for stored value cards.
 */
public class StoredValueCardInformation extends CardInformation
{
    // Gift card type constant value
    public static final String GIFT_CARD_TYPE = "GIFT_CARD_TYPE";
    // EBT card type constant value
    public static final String EBT_CARD_TYPE = "EBT_CARD_TYPE";
    // Phone card type constant value
    public static final String PHONE_CARD_TYPE = "PHONE_CARD_TYPE";
    // Other card type constant value
    public static final String OTHER_CARD_TYPE = "OTHER_CARD_TYPE";
    private String mProvider;
    private String mType;
    private String mPinCode;
    private String mCvv2;
    private String mBarcode;
    private EbtType mEbtType;

    public static final Parcelable.Creator<StoredValueCardInformation> CREATOR = 
            new ParcelCreator<StoredValueCardInformation>()
    {

        @Override
        public StoredValueCardInformation createFromParcel(Parcel in)
        {
            // The base creator may return an object it built itself; it is used only when it is
            // this type, otherwise the parcel is read here.
            final BaseParcel parcel = super.createFromParcel(in);
            if (parcel != null && StoredValueCardInformation.class.isInstance(parcel))
            {
                return (StoredValueCardInformation) parcel;
            }
            
            return new StoredValueCardInformation(in, getRecommendedParcelVersion());
        }

        @Override
        public StoredValueCardInformation[] newArray(int size)
        {
            return new StoredValueCardInformation[size];
        }
    };

    public enum EbtType
    {
        FOOD_BENEFITS, CASH_BENEFITS, UNKNOWN, INVALID
    }

    public StoredValueCardInformation()
    {
        super();
        // Every instance is marked with the "NON_PCI_CARD" status as soon as it is built.
        setCardStatus("NON_PCI_CARD");
        // default value is other
        this.mType = StoredValueCardInformation.OTHER_CARD_TYPE;
    }

    /**
     * Creates an instance of StoredValueCardInformation from Parcel
     * 
     * @param in
     *            A Parcel containing the data created from {@link #writeToParcel}
     */
    public StoredValueCardInformation(Parcel in, int version)
    {
        // first read in base information which is saved in CardInformation parent class
        super(in, version);

        // skip the available balance written by writeToParcel
        in.readString();
        // read StoredValueCard specific fields
        mProvider = in.readString();
        // The reads must follow the write order in writeToParcel exactly, right after the balance
        // string that is skipped above.
        mType = in.readString();
        mPinCode = in.readString();
        mCvv2 = in.readString();
        mBarcode = in.readString();
        // The EBT type is read only when bytes remain, so a parcel that ends after the barcode
        // leaves mEbtType null.
        if (in.dataAvail() > 0)
        {
            mEbtType = ConversionUtility.readEnumFromParcel(in, EbtType.class);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // first write down base information
        super.writeToParcel(out, flags);
        // write specific information
        ConversionUtility.writeBigDecimalToParcel(getAvailableBalance(), out);
        out.writeString(mProvider);
        out.writeString(mType);
        out.writeString(mPinCode);
        out.writeString(mCvv2);
        out.writeString(mBarcode);
        // The enum must stay last, because the reader takes it only when data remains after the
        // barcode.
        ConversionUtility.writeEnumToParcel(out, mEbtType);
    }

    /**
     * creates CP JSON, data is set in the parent class
     */
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jsonObj,
            CPEntityType entity)
    {
        if (entity == null)
        {
            // With no target entity given, this instance is filled in place.
            entity = (CPEntityType) this;
        }

        CPEntityType storedValueCardInformation =
                (CPEntityType) super.buildFromCpJson(jsonObj, (StoredValueCardInformation) entity);
        return storedValueCardInformation;
    }

    /**
     * Gets the barcode of {@link StoredValueCardInformation} entity.
     * 
     * @return the {@link String} value containing barcode.
     */
    public String getBarcode()
    {
        return this.mBarcode;
    }

    /**
     * Gets the Cvv2 of {@link StoredValueCardInformation} entity
     * 
     * @return the {@link String} value containing Cvv2.
     */
    public String getCvv2()
    {
        return this.mCvv2;
    }

    /**
     * Gets EBT Type identification of {@link StoredValueCardInformation} entity
     * 
     * @return the {@link EbtType}.
     */
    public EbtType getEbtType()
    {
        return this.mEbtType;
    }

    /**
     * Gets the Pin code of {@link StoredValueCardInformation} entity
     * 
     * @return the {@link String} containing Pin code value accepted.
     */
    public String getPinCode()
    {
        return this.mPinCode;
    }

    /**
     * Gets the provider of {@link StoredValueCardInformation} entity
     * 
     * @return the {@link String} containing provider value accepted.
     */
    public String getProvider()
    {
        return this.mProvider;
    }

    /**
     * Gets the card type of {@link StoredValueCardInformation} entity
     * 
     * @return the {@link String} containing card type identification.
     */
    public String getType()
    {
        return this.mType;
    }

    /**
     * Sets a barcode value which is considered to be as an identification of {@link
     * StoredValueCardInformation} entity.
     * 
     * @param barcode
     *            the {@link String} containing barcode value.
     */
    public void setBarcode(String barcode)
    {
        this.mBarcode = barcode;
    }

    /**
     * Sets a cvv2 value for {@link StoredValueCardInformation}.
     * 
     * @param cvv2
     *            the {@link String} containing cvv2.
     */
    public void setCvv2(String cvv2)
    {
        this.mCvv2 = cvv2;
    }

    /**
     * Sets an EBT type for {@link StoredValueCardInformation}.
     * 
     * @param ebtType
     *            the {@link EbtType} object.
     */
    public void setEbtType(EbtType ebtType)
    {
        this.mEbtType = ebtType;
    }

    /**
     * Sets a value object of {@link StoredValueCardInformation} entity.
     * 
     * @param pinCode
     *            the {@link String} containing Pin code.
     */
    public void setPinCode(String pinCode)
    {
        this.mPinCode = pinCode;
    }

    /**
     * Sets a value object of {@link StoredValueCardInformation} entity.
     * 
     * @param provider
     *            the {@link String} containing provider.
     */
    public void setProvider(String provider)
    {
        this.mProvider = provider;
    }

    /**
     * Sets a value object of {@link StoredValueCardInformation} entity.
     * 
     * @param type
     *            the {@link String} containing type value.<br> For example for {@link #GIFT_CARD_TYPE} 
     *            where "GIFT_CARD_TYPE" is going to be set.
     */
    public void setType(String type)
    {
        this.mType = type;
    }
}
