package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * The Modifier class represents an item in a Basket that modifies a similar BasketItem. For
 * example: If a Merchandise item represented a pizza, a Modifier might represent the pizza toppings.
 *
 */
public class Modifier extends BasketItem {

    /**
     * Marker written to legacy parcels when no quantity is set.
     */
    private static final int DEFAULT_QUANTITY = Integer.MIN_VALUE;

    private BigDecimal mQuantity;
    private String mAttachedToBasketItemId = null;
    private String mUnitOfMeasurement;

    /**
     * In parcel versions 3 and below the quantity is an int, and DEFAULT_QUANTITY stands for null.
     * A real quantity equal to Integer.MIN_VALUE therefore reads back as null. In later versions a
     * BigDecimal quantity and the unit of measurement follow instead.
     */
    public Modifier(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);
        mAttachedToBasketItemId = parcel.readString();
        if (getParcelVersion() <= 3) {
            int quantity = parcel.readInt();
            mQuantity = (quantity != DEFAULT_QUANTITY) ? new BigDecimal(quantity) : null;
        } else {
            this.mQuantity = ConversionUtility.readBigDecimalFromParcel(parcel);
            this.mUnitOfMeasurement = parcel.readString();
        }
    }

    @Override
    public void merge(BasketItem other, boolean overwriteExisting) {
        // The superclass merge runs before the id and type check, so BasketItem fields are merged
        // even when the ids differ. The Modifier fields here are touched only when the ids match.
        super.merge(other, overwriteExisting);
        if (getBasketItemId().equals(other.getBasketItemId()) && Modifier.class.isInstance(other)) {
            Modifier p = Modifier.class.cast(other);
            // Without overwriteExisting, a quantity is copied only into a null one. Unlike
            // Merchandise, there is no default quantity here.
            if (overwriteExisting || null == getQuantity()) {
                this.setQuantity(p.getQuantity());
            }
            if (overwriteExisting || null == getAttachedToBasketItemId()) {
                this.setAttachedToBasketItemId(p.getAttachedToBasketItemId());
            }
            if (overwriteExisting || null == getUnitOfMeasurement()) {
                this.setUnitOfMeasurement(p.getUnitOfMeasurement());
            }
        }
    }

    @Override
    public String toString() {
        // A null quantity prints as an empty field, so the comma-separated positions stay fixed in
        // the log output.
        return new StringBuilder(super.toString())
                .append(", ").append(null != getQuantity() ?
                        getQuantity().toPlainString() : "")
                .append(", ").append(getAttachedToBasketItemId())
                .toString();
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(this.mAttachedToBasketItemId);
        // Must mirror the constructor. Versions 3 and below keep only intValue(), so 0.5 becomes
        // 0, and the unit of measurement is dropped.
        if (getParcelVersion() <= 3) {
            int quantity = (this.mQuantity != null) ? this.mQuantity.intValue() : DEFAULT_QUANTITY;
            parcel.writeInt(quantity);
        } else {
            ConversionUtility.writeBigDecimalToParcel(this.mQuantity, parcel);
            parcel.writeString(this.mUnitOfMeasurement);
        }
    }

    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(
            JSONObject jsonObj, CPEntityType copyTo) {
        Modifier retModifier = (Modifier) super.buildFromCpJson(jsonObj,
                copyTo != null ? (Modifier) copyTo : this);
        return (CPEntityType) retModifier;
    }

    /**
     * Creates a new Modifier object.
     */
    public Modifier() {
    }

    /**
     * The attachedToBasketItemId defines which Merchandise this Modifier
     * is modifying. This value will be set automatically when using the
     * Merchandise.attachModifier() method to attach this Modifier to a
     * Merchandise object in a Basket.
     *
     * @return basketItemId
     *         The basketItemId value of the Merchandise in the same Basket that this
     *         Modifier is attached to.
     */
    public String getAttachedToBasketItemId() {
        return mAttachedToBasketItemId;
    }


    /**
     * The unitOfMeasurement.
     *
     * @return unitOfMeasurement
     *        A String representing the unit of measurement.
     */
    public String getUnitOfMeasurement() {
        return mUnitOfMeasurement;
    }

    /**
     * The Modifier Quantity.
     *
     * @return quantity
     */
    public BigDecimal getQuantity() {
        return mQuantity;
    }

    /**
     * Remove the modifier quantity (ie set to null)
     */
    public void removeQuantity() {
        mQuantity = null;
    }

    /**
     * The Modifier Quantity.
     *
     * @param quantity
     *            Modifier quantity
     */
    public void setQuantity(BigDecimal quantity) {
        this.mQuantity = quantity;
    }

    /**
     * The attachedToBasketItemId defines which Merchandise this Modifier
     * is modifying. This value will be set automatically when using the
     * Merchandise.attachModifier() method to attach this Modifier to a
     * Merchandise object in a Basket.
     *
     * @param basketItemId
     *         The basketItemId value of the Merchandise in the same Basket that this
     *         Modifier is attached to.
     */
    public void setAttachedToBasketItemId(String basketItemId) {
        this.mAttachedToBasketItemId = basketItemId;
    }

    /**
     * The unitOfMeasurement.
     *
     * @param unitOfMeasurement
     *        A String representing the unit of measurement.
     */
    public void setUnitOfMeasurement(String unitOfMeasurement) {
        this.mUnitOfMeasurement = unitOfMeasurement;
    }

    /**
     * Falls back to reading the fields directly only when the superclass creator does not return a
     * Modifier.
     */
    public static final Parcelable.Creator<Modifier> CREATOR = new BaseParcel.ParcelCreator<Modifier>() {

        @Override
        public Modifier createFromParcel(Parcel parcel) {
            BaseParcel entity = super.createFromParcel(parcel);
            if (entity != null && Modifier.class.isInstance(entity)) {
                return (Modifier) entity;
            }

            return new Modifier(parcel, getRecommendedParcelVersion());
        }

        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };

}
