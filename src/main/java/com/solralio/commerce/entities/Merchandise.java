package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Merchandise class represents an item in a POS customer's Basket.
 * It contains the general information regarding the Merchandise including prices,
 * quantities, discounts, etc.
 *
 */
public class Merchandise extends BasketItem implements Parcelable, ICpToJson {

    private static final String TAG = Merchandise.class.getSimpleName();

    @Deprecated
    public final static int MERCHANDISE_ADD = 0x00000000;
    @Deprecated
    public final static int MERCHANDISE_UPDATE = 0x00000001;
    @Deprecated
    public final static int MERCHANDISE_DELETE = 0x00000002;
    /**
     * @deprecated Do not use
     */
    @Deprecated
    private int operation = MERCHANDISE_ADD;

    private BigDecimal mUnitPrice;
    private BigDecimal mQuantity = BigDecimal.ONE;
    private BigDecimal mExtendedPrice;
    private BigDecimal mDiscount;
    private ArrayList<Modifier> mModifiers = new ArrayList<Modifier>();
    private String mUnitOfMeasurement;

    public Merchandise() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them, and that order must stay in
     * step for each parcel version. A negative version uses the legacy layout with an int
     * quantity. Versions 0 to 3 put an int quantity right after the unit price. Versions above 3
     * read a BigDecimal quantity and a unit of measurement after the modifier list.
     */
    public Merchandise(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);

        if (parcelVersion < 0) {
            this.setName(parcel.readString());
            this.setDescription(parcel.readString());
            this.setDisplayLine(parcel.readString());
            this.setQuantity(parcel.readInt());
            this.setSku(parcel.readString());
            this.setUpc(parcel.readString());
            this.setRemoved(parcel.readByte() != 0 ? true : false);
            this.operation = parcel.readInt();
        } else {
            this.mUnitPrice = ConversionUtility.readBigDecimalFromParcel(parcel);
            // Uses getParcelVersion() rather than the argument, so the version the superclass
            // settled on is the one that picks the layout.
            if (getParcelVersion() <= 3) {
                int quantity = parcel.readInt();
                this.mQuantity = new BigDecimal(quantity);
            }
            this.mExtendedPrice = ConversionUtility.readBigDecimalFromParcel(parcel);
            this.mDiscount = ConversionUtility.readBigDecimalFromParcel(parcel);
            this.operation = parcel.readInt();
            parcel.readTypedList(mModifiers, Modifier.CREATOR);
            if (getParcelVersion() > 3) {
                this.mQuantity = ConversionUtility.readBigDecimalFromParcel(parcel);
                this.mUnitOfMeasurement = parcel.readString();
            }
        }
    }

    /**
     * This method is provided as a convenience for sites which are not using decimal quantity
     * values.  In most cases users will use the setQuantity(BigDecimal) method.
     *
     * @param quantity The quantity of this Merchandise
     */
    public void setQuantity(int quantity) {
        mQuantity = new BigDecimal(quantity);
    }

    /**
     * The modifiers list contains all Modifiers that are attached to this BasketItem.
     *
     * @return An array of Modifier objects.
     */
    public Modifier[] getModifiers() {
        return getModifierList().toArray(new Modifier[getModifierList().size()]);
    }

    /**
     * This method will attach a Modifier to this BasketItem.
     * When called, it will set the Modifier's attachedToBasketItemId attribute equal to the
     * collated basketItemId of this Merchandise object.
     *
     * @param modifier A Modifier object.
     * @return true if the Modifier was successfully attached.
     */
    public boolean attachModifier(Modifier modifier) {
        boolean rc = false;
        if (getModifierList().add(modifier) == true) {
            modifier.setAttachedToBasketItemId(this.getBasketItemId());
            rc = true;
        }
        return rc;
    }

    /**
     * This method will remove a Modifier to this BasketItem.
     * When called, it will clear the Modifier's attachedToBasketItemId attribute equal to the
     * collated basketItemId of this Merchandise object.
     *
     * @param modifier A Modifier object.
     * @return true if the Modifier was successfully removed.
     */
    public boolean removeModifier(Modifier modifier) {
        boolean rc = false;
        if (getModifierList().remove(modifier) == true) {
            modifier.setAttachedToBasketItemId(null);
            rc = true;
        }
        return rc;
    }


    /**
     * Copies every field only when both items share a basketItemId, and otherwise does nothing.
     * The modifier list is shared with changes, not copied, so later edits to either list show in
     * both.
     */
    public void update(Merchandise changes) {
        if(this.getBasketItemId().equals(changes.getBasketItemId())) {
            this.setSequence(changes.getSequence());
            this.setName(changes.getName());
            this.setDescription(changes.getDescription());
            this.setDisplayLine(changes.getDisplayLine());
            this.setSku(changes.getSku());
            this.setUpc(changes.getUpc());
            this.setAmount(changes.getAmount());
            this.setTax(changes.getTax());
            this.setRemoved(changes.getRemoved());
            this.mUnitPrice = changes.getUnitPrice();
            this.mQuantity = changes.getQuantity();
            this.mExtendedPrice = changes.getExtendedPrice();
            this.mDiscount = changes.getDiscount();
            this.operation = changes.operation;
            this.setAmountTotals(changes.getAmountTotals());
            this.mModifiers = changes.mModifiers;
            this.mUnitOfMeasurement = changes.mUnitOfMeasurement;
        }

    }

    @Override
    public void merge(BasketItem other, boolean overwriteExisting) {
        // Merges only when the ids match and other is a Merchandise. Without overwriteExisting, a
        // field is filled only where this one is null.
        if (getBasketItemId().equals(other.getBasketItemId())
                && Merchandise.class.isInstance(other)) {
            // update stuff in the super's class
            super.merge(other, overwriteExisting);
            // try and handle modifiers
            Merchandise p = Merchandise.class.cast(other);
            if (overwriteExisting || null == getUnitPrice()) {
                this.setUnitPrice(p.getUnitPrice());
            }
            // A quantity of exactly one is treated as unset, because the field starts at
            // BigDecimal.ONE. So 1 is replaced by other's quantity, but 2 is kept.
            if (overwriteExisting
                    || null == getQuantity()
                    || BigDecimal.ONE.compareTo(getQuantity()) == 0) {
                this.setQuantity(p.getQuantity());
            }
            if (overwriteExisting || null == getUnitOfMeasurement()) {
                this.setUnitOfMeasurement(p.getUnitOfMeasurement());
            }
            if (overwriteExisting || null == getExtendedPrice()) {
                this.setExtendedPrice(p.getExtendedPrice());
            }
            if (overwriteExisting || null == getDiscount()) {
                this.setDiscount(p.getDiscount());
            }
            // grab other modifiers, if present
            ArrayList<Modifier> otherMods = null;
            // The copy keeps a later merge from aliasing other's list.
            if (null != p.mModifiers) {
                otherMods =  new ArrayList<Modifier>(p.mModifiers);
            }
            boolean otherHasMods = null != otherMods && otherMods.size() > 0;
            boolean thisHasMods = null != mModifiers && mModifiers.size() > 0;
            // do other have mods at all?
            if (otherHasMods && !thisHasMods) {
                Log.v(TAG, "Merging modifiers: otherHasMods && !thisHasMods");
                // we got some, and this has none
                mModifiers = otherMods;
            } else if (otherHasMods) {
                // Both lists are sorted copies, so the walk below is a single merge-style pass.
                // matchLook only moves forward, so each other modifier is looked at once.
                ArrayList<Modifier> thisMods = new ArrayList<Modifier>(mModifiers);
                Collections.sort(thisMods);
                Collections.sort(otherMods);
                Log.v(TAG, "Merging modifiers: otherHasMods\n" + thisMods + "\n" + otherMods);
                // this and other have some
                // if they are in the same order, then the idea is this list will have equal
                //   basketItemIds
                int otherSize = otherMods.size();
                // both lists are sorted, so the position in the other list carries over
                int matchLook = 0;
                // iterate on our list, looking for analog in the other
                for (Modifier thisMod : thisMods) {
                    boolean lookingForNext = true;
                    Modifier matchingMod = null;
                    // if they match, or we run out of other mods, quit
                    while (matchLook < otherSize && null == matchingMod && lookingForNext) {
                        // compare the other to this mod
                        Modifier otherMod = otherMods.get(matchLook);
                        int comparisson = thisMod.compareTo(otherMod);
                        // Once this modifier sorts below the current other modifier, no later
                        // other modifier can match it. Sorting makes that certain.
                        if (comparisson < 0) {
                            // we're less than this other mod
                            // so stop looking
                            lookingForNext = false;
                        } else {
                            if (0 == comparisson) {
                                // we've found it
                                matchingMod = otherMod;
                            } else {
                                // the other mod sorts before this one, so this list lacks it
                                mModifiers.add(otherMod);
                            }
                            // look at the next
                            ++matchLook;
                        }
                    }
                    Log.v(TAG, "Matching mod: " + matchingMod);
                    if (null != matchingMod) {
                        // merge our mod with the other mod
                        thisMod.merge(matchingMod, overwriteExisting);
                    } else if (overwriteExisting) {
                        // it wasn't found, so remove
                        mModifiers.remove(thisMod);
                    }
                }
                // other mods past the last one looked at are missing here too
                mModifiers.addAll(otherMods.subList(matchLook, otherSize));
            } else if (overwriteExisting) {
                // other has no mods, so take its list
                mModifiers = otherMods;
            }
        }
    }

    @Override
    public void setParcelVersion(int version) {
        super.setParcelVersion(version);
        if (null != getModifierList()) {
            for (Modifier modifier : getModifierList()) {
                modifier.setParcelVersion(version);
            }
        }
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The branches must mirror the parcel constructor field for field. The legacy and version
        // ≤3 layouts keep only intValue(), so 2.5 is written as 2. A null quantity is written as 1
        // in versions ≤3, but in the legacy branch a null quantity would throw.
        if (getParcelVersion() < 0) {
            parcel.writeString(this.getName());
            parcel.writeString(this.getDescription());
            parcel.writeString(this.getDisplayLine());
            parcel.writeInt(this.getQuantity().intValue());
            parcel.writeString(this.getSku());
            parcel.writeString(this.getUpc());
            parcel.writeByte((byte) (this.getRemoved() ? 1 : 0));
            parcel.writeInt(operation);
        } else {
            ConversionUtility.writeBigDecimalToParcel(this.mUnitPrice, parcel);
            if (getParcelVersion() <= 3) {
                int quantity = (null != this.mQuantity) ? this.mQuantity.intValue() : 1;
                parcel.writeInt(quantity);
            }
            ConversionUtility.writeBigDecimalToParcel(this.mExtendedPrice, parcel);
            ConversionUtility.writeBigDecimalToParcel(this.mDiscount, parcel);
            parcel.writeInt(this.operation);
            parcel.writeTypedList(mModifiers);
            if (getParcelVersion() > 3) {
                ConversionUtility.writeBigDecimalToParcel(this.mQuantity, parcel);
                parcel.writeString(this.mUnitOfMeasurement);
            }
        }

    }

    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(
            JSONObject jsonObj, CPEntityType copyTo) {
        Merchandise retMerchandise = (Merchandise) super.buildFromCpJson(jsonObj,
                copyTo != null ? (Merchandise) copyTo : this);

        String unitPriceStr = jsonObj.optString("Unit_Price", null);
        if (unitPriceStr != null) {
            retMerchandise.setUnitPrice(ConversionUtility.parseAmount(unitPriceStr));
        }
        String extendedPriceStr = jsonObj.optString("Extended_Price", null);
        if (extendedPriceStr != null) {
            retMerchandise.setExtendedPrice(ConversionUtility.parseAmount(extendedPriceStr));
        }
        // Quantity is parsed as a decimal, as buildToCpJson writes it. A non-numeric value fails
        // the parse, is logged, and leaves the quantity unchanged.
        String quantityStr = jsonObj.optString("Quantity", null);
        if (quantityStr != null) {
            try {
                retMerchandise.setQuantity(new BigDecimal(quantityStr));
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Quantity can not be parsed: " + ex.getMessage());
            }
        }
        return (CPEntityType) retMerchandise;
    }

    @Override
    public JSONObject buildToCpJson() {
        JSONObject retObject = super.buildToCpJson();
        try {
            // putOpt skips null values, so any unset price or quantity is left out of the JSON.
            retObject.putOpt("Unit_Price", getUnitPrice());
            retObject.putOpt("Extended_Price", getExtendedPrice());
            retObject.putOpt("Quantity", getQuantity());
        } catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        return retObject;
    }

    /**
     * The Merchandise Discount.
     *
     * @return discount
     */
    public BigDecimal getDiscount() {
        return mDiscount;
    }

    /**
     * The Merchandise extended price. UnitPrice * Quantity.
     *
     * @return extended price
     */
    public BigDecimal getExtendedPrice() {
        return mExtendedPrice;
    }

    /**
     * @return The ArrayList of modifiers internally used.
     */
    ArrayList<Modifier> getModifierList() {
        return mModifiers;
    }

    /**
     * @return the operation value
     */
    @Deprecated
    public int getOperation() {
        return operation;
    }

    /**
     * The Merchandise Quantity.
     *
     * @return quantity
     */
    public BigDecimal getQuantity() {
        return mQuantity;
    }

    public String getUnitOfMeasurement() {
        return mUnitOfMeasurement;
    }

    /**
     * The Merchandise unit price.
     *
     * @return unit price
     */
    public BigDecimal getUnitPrice() {
        return mUnitPrice;
    }

    /**
     * The Merchandise Discount.
     *
     * @param discount
     *            Amount
     */
    public void setDiscount(BigDecimal discount) {
        this.mDiscount = discount;
    }

    /**
     * The Merchandise extended price. UnitPrice * Quantity.
     *
     * @param extendedPrice
     *            Amount
     */
    public void setExtendedPrice(BigDecimal extendedPrice) {
        this.mExtendedPrice = extendedPrice;
    }

    /**
     * @param operationValue
     * operation value
     */
    @Deprecated
    public void setOperation(int operationValue) {
        this.operation = operationValue;
    }

    /**
     * The Merchandise Quantity.
     *
     * @param quantity
     *            quantity
     */
    public void setQuantity(BigDecimal quantity) {
        this.mQuantity = quantity;
    }

    public void setUnitOfMeasurement(String unitOfMeasurement) {
        this.mUnitOfMeasurement = unitOfMeasurement;
    }

    /**
     * The Merchandise unit price.
     *
     * @param unitPrice
     *            price
     */
    public void setUnitPrice(BigDecimal unitPrice) {
        this.mUnitPrice = unitPrice;
    }

    /**
     * The superclass creator may already build the entity. Only when it returns nothing of this
     * type is the rest of the parcel read with the recommended version.
     */
    public static final Parcelable.Creator<Merchandise> CREATOR = new BaseParcel.ParcelCreator<Merchandise>()
    {
        @Override
        public Merchandise createFromParcel(Parcel parcel) {
            BaseParcel entity = super.createFromParcel(parcel);
            if (entity != null && Merchandise.class.isInstance(entity)) {
                return (Merchandise) entity;
            }

            return new Merchandise(parcel, this.getRecommendedParcelVersion());
        }

        public Merchandise[] newArray(int size) {
            return new Merchandise[size];
        }
    };
}
