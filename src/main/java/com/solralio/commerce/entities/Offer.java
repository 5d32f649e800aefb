package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The basket item offer class is a subclass of the basket item class. The offer information only
 * applies to loyalty or promotional batch discounts.
 */
public class Offer extends BasketItem implements Parcelable, ICpToJson {

    /**
     * identifies an offer.
     */
    public static enum OfferType {
        /**
         * offer was initiated by the merchant loyalty program
         */
        MERCHANT_COUPON(0),
        /**
         * offer was initiated by the product manufacturer
         */
        MANUFACTURER_COUPON(1),
        /**
         * offer was initiated from a source other than merchant or manufacturer.
         */
        OTHER_COUPON(2),
        /**
         * offer is a product discount.
         */
        PRODUCT_DISCOUNT(3),
        /**
         * offer is a type of loyalty card that merchants utilize to help track
         * their customers purchases.
         */
        LOYALTY_CARD(4),
        /**
         * offer is a discount to apply at the transaction level.
         */
        TRANSACTION_DISCOUNT(5);

        private final int mId;

        private OfferType(int id) {
            mId = id;
        }

        /**
         * Finds an offer type by its integer identifier.
         * 
         * @param id
         *            the integer identifier of an offer type.
         * @return an offer type constant.
         */
        public static OfferType findById(int id) {
            for (OfferType offerType : OfferType.values()) {
                if (offerType.getId() == id) {
                    return offerType;
                }
            }
            // Returns null for an id outside 0 to 5, so callers must check the result.
            return null;
        }

        /**
         * Finds an offer type by its name.
         * 
         * @param offerTypeName
         *            the name of an offer type.
         * @return an offer type constant.
         */
        public static OfferType findByName(String offerTypeName) {
            // A null name, or one that is not an exact constant name, yields null.
            OfferType rval = null;
            if (offerTypeName != null) {
                for (OfferType offerType : OfferType.values()) {
                    if (offerType.name().equals(offerTypeName)) {
                        rval = offerType;
                        break;
                    }
                }
            }
            return rval;
        }

        /**
         * @return the integer identifier of the offer type.
         */
        public int getId() {
            return mId;
        }
    }

    /**
     * The tag is taken from BasketItem, so log lines from this class appear under that name.
     */
    private static final String TAG = BasketItem.class.getSimpleName();

    /**
     * unique string, that shall be constant for the offer (at least for the
     * period of the promotion/loyalty campaign, but preferably forever).
     */
    private String mOfferId;

    /**
     * method of identification or classification for the offer (refer to class
     * OfferType).
     */
    private int mOfferType;

    /**
     * Refundable offer in the case of RETURN or VOID transaction is true
     */
    private boolean mOfferRefundable;

    /**
     * Offer combinability with another one activated in the same transaction
     * for the same POI Item.
     */
    private boolean mOfferCombinable;

    /**
     * percentage absolute discount offered
     */
    private BigDecimal mOfferPercentDiscount;

    /**
     * fixed absolute discount offered
     */
    private BigDecimal mOfferDiscount;

    /**
     * identifier for the Merchant or Partner rewarding system Id
     */
    private String mProgramId;

    /**
     * The merchant's unique identifier for the offer.
     */
    private String mMerchantOfferCode;

    /**
     * The merchant's product code for the basket line item.
     */
    private String mProductCode;

    /**
     * The product code of the item associated with this offer.
     */
    private String mAssociatedProductCode;

    /**
     * The special product code for the item associated with this offer.
     */
    private String mSpecialProductCode;

    /**
     * The QR code for the item associated with this offer.
     */
    private String mQrCode;

    /**
     * A reference id for this offer.
     */
    private String mReferenceBasketLineItemId;

    /**
     * Deprecated! Use Offer.getDescription().
     */
    @Deprecated
    public String getOfferDescription() {
        return getDescription();
    }

    /**
     * Deprecated! Use Offer.setDescription().
     */
    @Deprecated
    public void setOfferDescription(String offerDescription) {
        setDescription(offerDescription);
    }

    /**
     * Creates an empty offer.
     */
    public Offer() {
    }

    /**
     * Creates a offer from a parcel for Android inter-process communications.
     *
     * @param pc
     *            the parcel containing offer data.
     * @param ver
     *            the recommended parcel version.
     *
     */
    public Offer(Parcel pc, int ver) {
        // Fields must be read in exactly the order writeToParcel writes them, starting with the
        // BasketItem fields the super constructor reads first.
        super(pc, ver);

        setOfferId(pc.readString());
        setOfferType(pc.readInt());

        // Parcels written at version 6 or later carry no separate description string here, so this
        // check must match the one in writeToParcel. Otherwise every later field is read one slot
        // off.
        if (ver < 6) {
            setDescription(pc.readString()); // local description
        }

        // Booleans travel as ints. Only 1 reads as true, and any other value reads as false.
        setOfferRefundable(pc.readInt() == 1);
        setOfferCombinable(pc.readInt() == 1);
        // The percent discount is read before the fixed discount, matching the order in
        // writeToParcel.
        setOfferPercentDiscount(ConversionUtility.readBigDecimalFromParcel(pc));
        setOfferDiscount(ConversionUtility.readBigDecimalFromParcel(pc));

        setProgramId(pc.readString());
        setMerchantOfferCode(pc.readString());
        setProductCode(pc.readString());
        setAssociatedProductCode(pc.readString());
        setSpecialProductCode(pc.readString());
        setQrCode(pc.readString());
        // Parcels written before version 13 end at the QR code.
        if (ver >= 13) {
            setReferenceBasketLineItemId(pc.readString());
        }
    }

    /**
     * Does nothing for an offer.
     */
    void update(Offer newOffer) {
    }

    /**
     * Writes an offer to a parcel.
     */
    @Override
    public void writeToParcel(Parcel pc, int flags) {
        super.writeToParcel(pc, flags);
        pc.writeString(getOfferId());
        pc.writeInt(getOfferType());

        // This uses the object's own parcel version, while the reading side uses the version
        // passed to its constructor. The two must agree or the stream shifts.
        if (getParcelVersion() < 6) {
            pc.writeString(getDescription()); // local description
        }

        // Encoded as 1 or 0 so the reader's == 1 test recovers the value.
        pc.writeInt(getOfferRefundable() == true ? 1 : 0);
        pc.writeInt(getOfferCombinable() == true ? 1 : 0);
        // The percent discount must come before the fixed discount, in the same order the
        // constructor reads them.
        ConversionUtility.writeBigDecimalToParcel(getOfferPercentDiscount(),
                pc);
        ConversionUtility.writeBigDecimalToParcel(getOfferDiscount(), pc);

        pc.writeString(getProgramId());
        pc.writeString(getMerchantOfferCode());
        pc.writeString(getProductCode());
        pc.writeString(getAssociatedProductCode());
        pc.writeString(getSpecialProductCode());
        pc.writeString(getQrCode());
        if (getParcelVersion() >= 13) {
            pc.writeString(getReferenceBasketLineItemId());
        }
    }

    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jsonObject, CPEntityType model) {
        // When no model is supplied, this object itself is filled in. Otherwise the supplied model
        // is cast to Offer, and a non-Offer model fails with ClassCastException.
        Offer offer = this;
        if (model != null) {
            offer = (Offer)model;
        }

        // The BasketItem fields are populated first. The result is then used as the target for the
        // offer-specific keys.
        offer = super.buildFromCpJson(jsonObject, offer);

        // optString with a null fallback returns null only when the key is absent. Absent keys
        // leave the existing value untouched instead of clearing it.
        String offerId = jsonObject.optString("Offer_Id", null);
        if (offerId != null) {
            offer.setOfferId(offerId);
        }
        String programId = jsonObject.optString("Program_Id", null);
        if (programId != null) {
            offer.setProgramId(programId);
        }
        String offerType = jsonObject.optString("Offer_Type", null);
        if (offerType != null) {
            // Offer_Type is matched against the enum constant name, case-sensitively, for example
            // "LOYALTY_CARD" gives id 4. An unknown name leaves the current type unchanged.
            OfferType offerTypeObject = OfferType.findByName(offerType);
            if (offerTypeObject != null) {
                offer.setOfferType(offerTypeObject.getId());
            }
        }
        String offerDescription = jsonObject.optString("Offer_Description", null);
        if (offerDescription != null) {
            offer.setDescription(offerDescription);
        }

        // Unlike the string fields, these two flags are always overwritten. A missing key resets
        // them to false.
        offer.setOfferRefundable(jsonObject.optBoolean("Offer_Refundable", false));
        offer.setOfferCombinable(jsonObject.optBoolean("Offer_Combinable", false));

        // Only the percent discount is read from JSON. The fixed discount is neither read nor
        // written there.
        String offerPercentDiscount = jsonObject.optString("Offer_Percent_Discount", null);
        if (offerPercentDiscount != null) {
            // The percent value comes in as text and is converted with parseAmount, so it must be
            // in a form that parser accepts.
            offer.setOfferPercentDiscount(
                    ConversionUtility.parseAmount(offerPercentDiscount));
        }

        String merchantOfferCode = jsonObject.optString("Merchant_Offer_Code", null);
        if (merchantOfferCode != null) {
            offer.setMerchantOfferCode(merchantOfferCode);
        }

        String productCode = jsonObject.optString("Product_Code", null);
        if (productCode != null) {
            offer.setProductCode(productCode);
        }

        return (CPEntityType)offer;
    }

    @Override
    public JSONObject buildToCpJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so unset fields are simply absent
            // from the output.
            jsonObject.put("Offer_Id", getOfferId());
            jsonObject.put("Program_Id", getProgramId());
            // A stored type id with no matching enum constant is written out as a null Offer_Type.
            OfferType offerType = OfferType.findById(getOfferType());
            jsonObject.put("Offer_Type", offerType != null ? offerType.name() : null);
            jsonObject.put("Offer_Description", getDescription());
            jsonObject.put("Offer_Refundable", getOfferRefundable());
            jsonObject.put("Offer_Combinable", getOfferCombinable());
            jsonObject.put("Offer_Percent_Discount", getOfferPercentDiscount());
            jsonObject.put("Merchant_Offer_Code", getMerchantOfferCode());
            jsonObject.put("Product_Code", getProductCode());
            jsonObject.put("Special_Product_Code", getSpecialProductCode());
        } catch (JSONException e) {
            // A JSONException is logged and the partly filled object is still returned.
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Creates an offer from a parcel.
     */
    public static final Creator<Offer> CREATOR = new BaseParcel.ParcelCreator<Offer>() {

        /** {@inheritDoc} */
        @Override
        public Offer createFromParcel(Parcel pc) {

            // check for an Offer Parcel...
            BaseParcel parcel = super.createFromParcel(pc);
            // The base creator may already recognize and build the parcel. Only an Offer result is
            // used, and anything else falls through to direct Offer construction.
            if (parcel != null && Offer.class.isInstance(parcel)) {
                return (Offer) parcel;
            }

            // otherwise assume an Offer parcel...
            return new Offer(pc, getRecommendedParcelVersion());
        }

        /** {@inheritDoc} */
        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    /**
     * @return the ID of the item associated with the offer.
     */
    public String getAssociatedProductCode() {
        return mAssociatedProductCode;
    }

    /**
     * @return the unique identifier of the offer.
     */
    public String getMerchantOfferCode() {
        return mMerchantOfferCode;
    }

    /**
     * @return true if offer is combinable (allowed in combination with
     * a secondary offer).
     */
    public boolean getOfferCombinable() {
        return mOfferCombinable;
    }

    /**
     * @return the absolute dollar amount of the offer or null (refer to also percent discount).
     */
    public BigDecimal getOfferDiscount() {
        return mOfferDiscount;
    }

    /**
     * @return the unique identifier of the offer for the program (at least for the lifetime of
     * the program (campaign)).
     */
    public String getOfferId() {
        return mOfferId;
    }

    /**
     * @return the percent discount of the offer (refer to also offer discount).
     */
    public BigDecimal getOfferPercentDiscount() {
        return mOfferPercentDiscount;
    }

    /**
     * @return true if this offer can be applied to return or void transactions.
     */
    public boolean getOfferRefundable() {
        return mOfferRefundable;
    }

    /**
     * @return the offer type id (use <code>OfferType.findById(Offer.getOfferType())</code>
     * to get the enumeration constant).
     */
    public int getOfferType() {
        return mOfferType;
    }

    /**
     * @return the product code of the item associated with the offer.
     */
    public String getProductCode() {
        return mProductCode;
    }

    /**
     * @return the ID of the program (merchant) rewarding the offer.
     */
    public String getProgramId() {
        return mProgramId;
    }

    /**
     * @return the QR barcode associated with the offer or null.
     */
    public String getQrCode() {
        return mQrCode;
    }

    /**
     * @return the reference to another basket item associated with the offer or null.
     */
    public String getReferenceBasketLineItemId() {
        return mReferenceBasketLineItemId;
    }

    /**
     * @return the special product code associated with the offer or null.
     */
    public String getSpecialProductCode() {
        return mSpecialProductCode;
    }

    /**
     * Sets the ID of the item associated with the offer.
     *
     * @param associatedProductCode the associated (area/item) ID.
     */
    public void setAssociatedProductCode(String associatedProductCode) {
        mAssociatedProductCode = associatedProductCode;
    }

    /**
     * Sets merchant's unique string to identify this offer.
     *
     * @param merchantOfferCode
     *            the merchant's unique string to identify this offer.
     */
    public void setMerchantOfferCode(String merchantOfferCode) {
        mMerchantOfferCode = merchantOfferCode;
    }

    /**
     * Sets the ability to combine with another offer.
     *
     * @param offerCombinable
     *            true if this offer is combinable with another offer.
     */
    public void setOfferCombinable(boolean offerCombinable) {
        mOfferCombinable = offerCombinable;
    }

    /**
     * Sets the static discount offered (absolute amount).
     *
     * @param offerDiscount
     *            the static discount offered (absolute amount).
     */
    public void setOfferDiscount(BigDecimal offerDiscount) {
        mOfferDiscount = offerDiscount;
    }

    /**
     * Sets the unique ID of this offer.
     *
     * @param offerId
     *            the unique ID of this offer.
     */
    public void setOfferId(String offerId) {
        mOfferId = offerId;
    }

    /**
     * Sets the percent discount offered.
     *
     * @param offerPercent
     *            the percent discount offered.
     */
    public void setOfferPercentDiscount(BigDecimal offerPercent) {
        mOfferPercentDiscount = offerPercent;
    }

    /**
     * Sets the ability to refund this offer.
     *
     * @param offerRefundable
     *            true if refunding this offer is supported.
     */
    public void setOfferRefundable(boolean offerRefundable) {
        mOfferRefundable = offerRefundable;
    }

    /**
     * Sets the offer type constant.
     *
     * @param offerType
     *            an offer type constant:
     * <ul>
     * <li>OfferType.MERCHANT_COUPON</li>
     * <li>OfferType.MANUFACTURER_COUPON</li>
     * <li>OfferType.OTHER_COUPON</li>
     * <li>OfferType.PRODUCT_DISCOUNT</li>
     * <li>OfferType.LOYALTY_CARD</li>
     * <li>OfferType.TRANSACTION_DISCOUNT</li>
     * </ul>
     */
    public void setOfferType(int offerType) {
        mOfferType = offerType;
    }

    /**
     * Sets the product code of the item associated with the offer.
     *
     * @param code
     *            the product code of the item associated with the offer.
     */
    public void setProductCode(String code) {
        mProductCode = code;
    }

    /**
     * Sets the ID of the loyalty program rewarding this offer.
     *
     * @param programId the loyalty program rewarding this offer.
     */
    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    /**
     * Sets the QR barcode associated with the offer.
     *
     * @param qrCode the QR barcode associated with the offer.
     */
    public void setQrCode(String qrCode) {
        mQrCode = qrCode;
    }

    /**
     * Sets a reference to another basket item associated with this offer.
     *
     * @param basketItem the reference to another basket item associated with this offer.
     */
    public void setReferenceBasketLineItemId(String basketItem) {
        mReferenceBasketLineItemId = basketItem;
    }

    /**
     * Sets the special product code (product classification) associated with this offer.
     *
     * @param code the special product code (product classification) associated with this offer.
     */
    public void setSpecialProductCode(String code) {
        mSpecialProductCode = code;
    }

}
