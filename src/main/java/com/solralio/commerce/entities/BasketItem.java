package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a basket item. This provides access to the features common to both Merchandise
 * items as well as Offer or Donation items.
 *
 */
public abstract class BasketItem extends CPBaseParcel implements ICpToJson, Comparable<BasketItem>, Parcelable
{
    /**
     * Marks sequence and display order as not set; merge treats it as "no value to copy".
     */
    public static final int UNSET_VALUE = -1;

    /**
     * Applies overwrite and interpolation to the data from the supplied object.
     *
     * @param mergeFrom
     *          The BasketItem to merge from.
     * @param overwriteExistingValues
     *          Whether existing, non-default values should be overwritten.
     */
    public void merge(BasketItem mergeFrom, boolean overwriteExistingValues)
    {
        if (getBasketItemId().equals(mergeFrom.getBasketItemId()))
        {
            // Numeric fields copy only a set value from the source, and only over an unset value
            // here unless overwriting is asked for.
            if (mergeFrom.getSequence() != UNSET_VALUE &&
                    (overwriteExistingValues || getSequence() == UNSET_VALUE))
            {
                setSequence(mergeFrom.getSequence());
            }

            if (mergeFrom.getDisplayOrder() != UNSET_VALUE &&
                    (overwriteExistingValues || getDisplayOrder() == UNSET_VALUE))
            {
                setDisplayOrder(mergeFrom.getDisplayOrder());
            }

            // Text fields copy even when the source value is empty, so overwriting can blank a
            // field that had text.
            if ((overwriteExistingValues || TextUtils.isEmpty(getDisplayLine())))
            {
                setDisplayLine(mergeFrom.getDisplayLine());
            }

            if ((overwriteExistingValues || TextUtils.isEmpty(getName())))
            {
                setName(mergeFrom.getName());
            }

            if ((overwriteExistingValues || TextUtils.isEmpty(getDescription())))
            {
                setDescription(mergeFrom.getDescription());
            }

            if ((overwriteExistingValues || TextUtils.isEmpty(getSku())))
            {
                setSku(mergeFrom.getSku());
            }

            if ((overwriteExistingValues || TextUtils.isEmpty(getUpc())))
            {
                setUpc(mergeFrom.getUpc());
            }

            // A removed flag in the source always carries over; a not-removed flag is copied only
            // when overwriting.
            if (mergeFrom.getRemoved() || overwriteExistingValues)
            {
                setRemoved(mergeFrom.getRemoved());
            }

            if (overwriteExistingValues || getTax() == null)
            {
                setTax(mergeFrom.getTax());
            }

            if (overwriteExistingValues || getAmount() == null)
            {
                setAmount(mergeFrom.getAmount());
            }

            // Totals are also replaced when the current ones are unset and the source has some.
            if (overwriteExistingValues || (getAmountTotals() == null) ||
                    (getAmountTotals().isUnset() && (mergeFrom.getAmountTotals() != null)))
            {
                setAmountTotals(mergeFrom.getAmountTotals());
            }
        }
    }

    /**
     * Compares basket items based on their itemID. An item without an itemID sorts before an item that has one.
     * @param another
     *          The object to compare against.
     * @return int
     *          0 if the itemIDs are equal or both missing, a negative value if this object comes first
     *          and a positive value if the "another" object comes first.
     */
    public int compareTo(BasketItem another) {
        // Ids compare as strings, so for example "10" sorts before "9".
        if ((this.getBasketItemId() != null) && (another.getBasketItemId() != null)) {
            return ((this.getBasketItemId().compareTo(another.getBasketItemId())));
        } else if (this.getBasketItemId() != null) {
            return 1;
        } else if (another.getBasketItemId() != null) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * A human-readable string representation of this object.
     *
     * @return The String containing useful information about the object. This information
     *         contains useful information for debugging.
     */
    @Override
    public String toString()
    {
        return new StringBuilder(super.toString())
            .append(", ")
            .append(getBasketItemId())
            .append(", ")
            .append(getSequence())
            .append(", ")
            .append(getDisplayOrder())
            .append(", ")
            .append(getName())
            .toString();
    }

    BasketItem()
    {
        // Reasonable defaults
        this.mBasketItemId = UUID.randomUUID().toString();
        this.mSequence = UNSET_VALUE;
        this.mDisplayOrder = UNSET_VALUE;
        this.mDisplayLine = "";
        this.mName = "";
        this.mDescription = "";
        this.mSku = "";
        this.mUpc = "";
        this.mRemoved = false;
    }

    /**
     * Before parcel version 12 a Donation writes nothing at this level, so only the base fields
     * are read and the rest keep field defaults, not the constructor defaults.
     */
    public BasketItem(Parcel parcelIn, int parcelVersion)
    {
        super(parcelIn, parcelVersion);

        if (parcelVersion < 12 && this.getClass().getName().equals(Donation.class.getName()))
        {
            return;
        }

        this.setBasketItemId(parcelIn.readString());
        this.setSequence(parcelIn.readInt());

        // Every field after sequence is guarded by this version test; the order must mirror
        // writeToParcel field for field.
        if (this.getParcelVersion() >= 0)
        {
            this.setDisplayOrder(parcelIn.readInt());
            this.setDisplayLine(parcelIn.readString());
            this.setName(parcelIn.readString());
            this.setDescription(parcelIn.readString());
            this.setSku(parcelIn.readString());
            this.setUpc(parcelIn.readString());
            // Amount and tax go through ConversionUtility, so reader and writer must both use its
            // matching pair.
            this.setAmount(ConversionUtility.readBigDecimalFromParcel(parcelIn));
            this.setTax(ConversionUtility.readBigDecimalFromParcel(parcelIn));
            this.setRemoved(parcelIn.readInt() == 1);
            mAmountTotals = parcelIn.readParcelable(AmountTotals.class.getClassLoader());
        }
    }

    /**
     * Keeps the nested totals on the same parcel version as the item.
     */
    @Override
    public void setParcelVersion(int parcelVersion)
    {
        super.setParcelVersion(parcelVersion);

        if (this.getAmountTotals() != null)
        {
            this.getAmountTotals().setParcelVersion(parcelVersion);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // Must match the early return in the reading constructor, or an old Donation parcel would
        // be misread.
        if (this.getParcelVersion() < 12 && this.getClass().getName().equals(Donation.class.getName()))
        {
            return;
        }

        dest.writeString(this.getBasketItemId());
        dest.writeInt(this.getSequence());

        if (this.getParcelVersion() >= 0)
        {
            dest.writeInt(this.getDisplayOrder());
            dest.writeString(this.getDisplayLine());
            dest.writeString(this.getName());
            dest.writeString(this.getDescription());
            dest.writeString(this.getSku());
            dest.writeString(this.getUpc());
            ConversionUtility.writeBigDecimalToParcel(this.getAmount(), dest);
            ConversionUtility.writeBigDecimalToParcel(this.getTax(), dest);
            dest.writeInt((this.getRemoved() ? 1 : 0));
            dest.writeParcelable(mAmountTotals, flags);
        }
    }

    /**
     * A method to write a JSONObject from the BasketItem.
     * @return JSONObject representing the BasketItem
     */
    @Override
    public JSONObject buildToCpJson() {
        // Only id, SKU, UPC and description go into JSON; amounts, tax, name and order are left
        // out. putOpt drops null values.
        JSONObject rootObject = new JSONObject();
        try
        {
            rootObject.putOpt("Line_Item_Id", this.getBasketItemId());
            rootObject.putOpt("SKU", this.getSku());
            rootObject.putOpt("UPC", this.getUpc());
            rootObject.putOpt("Description", this.getDescription());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return rootObject;
    }

    /**
     * A method to build our version of the Basket Item from a JSONObject.
     * @param rootNode The JSONObject to build the Merchandise from.
     * @param mInstance The BasketItem to populate.
     * @param <CPEntityType> The CPEntity to populate
     * @return A populated BasketItem. This should be inherited by the calling class.
     */
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject rootNode, CPEntityType mInstance)
    {
        BasketItem basketInstance;

        if(mInstance != null)
        {
            basketInstance = (BasketItem)mInstance;
        }
        else
        {
            basketInstance = this;
        }

        // Keys missing from the JSON leave the current value as it is, so a fresh item keeps its
        // random id.
        String dataValue = rootNode.optString("Line_Item_Id",null);
        if (dataValue != null) basketInstance.setBasketItemId(dataValue);

        dataValue = rootNode.optString("SKU",null);
        if (dataValue != null) basketInstance.setSku(dataValue);

        dataValue = rootNode.optString("UPC",null);
        if (dataValue != null) basketInstance.setUpc(dataValue);

        dataValue = rootNode.optString("Description",null);
        if (dataValue != null) basketInstance.setDescription(dataValue);

        return (CPEntityType) basketInstance;
    }

    public BigDecimal getAmount()
    {
        return mAmount;
    }

    public AmountTotals getAmountTotals()
    {
        return mAmountTotals;
    }

    public String getBasketItemId()
    {
        return mBasketItemId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getDisplayLine()
    {
        return mDisplayLine;
    }

    public int getDisplayOrder()
    {
        return mDisplayOrder;
    }

    /**
     * Indicates the name associated with this basket item.
     *
     * Note: May be null.
     *
     * @return The name associated with this basket item, or null if not applicable.
     */
    public String getName()
    {
        return mName;
    }

    public boolean getRemoved()
    {
        return mRemoved;
    }

    public int getSequence()
    {
        return mSequence;
    }

    public String getSku()
    {
        return mSku;
    }

    public BigDecimal getTax()
    {
        return mTax;
    }

    public String getUpc()
    {
        return mUpc;
    }

    public void setAmount(BigDecimal mAmount){

        this.mAmount = mAmount;
    }

    public void setAmountTotals(AmountTotals mAmountTotals) {

        this.mAmountTotals = mAmountTotals;
    }

    public void setBasketItemId(String mBasketItemId) {
        this.mBasketItemId = mBasketItemId;
    }

    public void setDescription(String mDescription) {

        this.mDescription = mDescription;
    }

    public void setDisplayLine(String mDisplayLine) {

        this.mDisplayLine = mDisplayLine;
    }

    public void setDisplayOrder(int mDisplayOrder) {

        this.mDisplayOrder = mDisplayOrder;
    }

    public void setName(String name)
    {
        mName = name;
    }

    /**
     * Protected, so only subclasses can mark an item removed; outside code sees it through
     * getRemoved and merge.
     */
    protected void setRemoved(boolean mRemoved)
    {
        this.mRemoved = mRemoved;
    }

    public void setSequence(int mSequence) {

        this.mSequence = mSequence;
    }

    public void setSku(String mSku) {

        this.mSku = mSku;
    }

    public void setTax(BigDecimal mTax)
    {
        this.mTax = mTax;
    }

    public void setUpc(String mUpc) {

        this.mUpc = mUpc;
    }

    private BigDecimal mAmount;
    private AmountTotals mAmountTotals;
    private String mBasketItemId;
    private String mDescription;
    private String mDisplayLine;
    private int mDisplayOrder;
    private String mName;
    private boolean mRemoved;
    private int mSequence;
    private String mSku;
    private BigDecimal mTax;
    private String mUpc;
}
