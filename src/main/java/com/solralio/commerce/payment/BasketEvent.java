/*
 * Carries a basket change across a Parcel between components that may use different parcel
 * versions: an action, an item type and an array of items. The item type is written before the
 * array and decides which concrete creator rebuilds the items. Reading and writing must therefore
 * agree on when the array is present. It is omitted for ALL, UNKNOWN and a null type, and for
 * DONATION below version 12. Writing also downgrades FINALIZED to UNKNOWN for versions below 5.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.BasketItem;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Modifier;
import com.solralio.commerce.entities.Offer;
import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.ConversionUtility;

public class BasketEvent extends TransactionEvent {
    public static final String TYPE = "BASKET_EVENT";
    public static final Parcelable.Creator<BasketEvent> CREATOR = new BaseParcel.ParcelCreator<>();
    private final BasketAction mBasketAction;
    private final ItemType mItemType;
    /**
     * Items should match mItemType, because the reader rebuilds the whole array with the creator
     * for that one type.
     */
    private final BasketItem[] mBasketItems;

    protected BasketEvent(String sessionId, int parcelVersion, String invoiceId, BasketAction basketAction, ItemType itemType, BasketItem[] basketItems) {
        super(sessionId, parcelVersion, "BASKET_EVENT", invoiceId);
        this.mBasketAction = basketAction;
        this.mItemType = itemType;
        this.mBasketItems = basketItems;
    }

    public BasketEvent(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);
        this.mBasketAction = ConversionUtility.readEnumFromParcel(parcel, BasketAction.class);
        this.mItemType = ConversionUtility.readEnumFromParcel(parcel, ItemType.class);
        // Starts as an empty array, so a type with no array in the parcel yields zero items rather
        // than null.
        BasketItem[] tempItems = new BasketItem[0];
        if (this.mItemType != null) {
            switch(this.mItemType) {
                case MERCHANDISE:
                    tempItems = parcel.createTypedArray(Merchandise.CREATOR);
                    break;
                case MODIFIER:
                    tempItems = parcel.createTypedArray(Modifier.CREATOR);
                    break;
                case OFFER:
                    tempItems = parcel.createTypedArray(Offer.CREATOR);
                    break;
                case DONATION:
                    // Donations are only written from parcel version 12 onwards.
                    if (parcelVersion >= 12) {
                        tempItems = parcel.createTypedArray(Donation.CREATOR);
                    }
                    break;
                // ALL and UNKNOWN carry no array, so nothing is read for them.
                default:
                    break;
            }
        }

        this.mBasketItems = tempItems;
    }

    /**
     * Sets the version on each item too, so the items follow the event's version when written. A
     * null array is skipped, but a null element inside it would throw.
     */
    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);
        if (this.getBasketItems() != null) {
            BasketItem[] basketItems = this.getBasketItems();
            for (BasketItem basketItem : basketItems) {
                basketItem.setParcelVersion(parcelVersion);
            }
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Older parcel versions do not know FINALIZED, so it is sent as UNKNOWN.
        if (this.getParcelVersion() < 5 && this.mBasketAction == BasketAction.FINALIZED) {
            // Example: a FINALIZED event written at version 4 is read back as UNKNOWN; at version
            // 5 it arrives unchanged.
            ConversionUtility.writeEnumToParcel(dest, BasketAction.UNKNOWN);
        } else {
            ConversionUtility.writeEnumToParcel(dest, this.mBasketAction);
        }

        ConversionUtility.writeEnumToParcel(dest, this.mItemType);
        // The item array follows the item type because the reader uses that type to choose the
        // creator. It is only written for the item types the reader reads it back for.
        if (this.mItemType != null && this.mItemType != ItemType.ALL && this.mItemType != ItemType.UNKNOWN
                && !(this.mItemType == ItemType.DONATION && this.getParcelVersion() < 12)) {
            dest.writeTypedArray(this.mBasketItems, flags);
        }
    }

    public BasketEvent.BasketAction getBasketAction() {
        return this.mBasketAction;
    }

    public BasketItem[] getBasketItems() {
        return this.mBasketItems;
    }

    public BasketEvent.ItemType getItemType() {
        return this.mItemType;
    }

    @Override
    public String getType() {
        return "BASKET_EVENT";
    }

    /**
     * An event of type ALL or UNKNOWN, once rebuilt from a Parcel, always has an empty item array
     * whatever it held before writing.
     */
    public enum ItemType {
        MERCHANDISE,
        MODIFIER,
        OFFER,
        DONATION,
        ALL,
        UNKNOWN
    }

    public enum BasketAction {
        ADDED,
        MODIFIED,
        REMOVED,
        UNKNOWN,
        FINALIZED
    }
}
