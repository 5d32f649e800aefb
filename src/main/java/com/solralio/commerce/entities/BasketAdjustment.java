/*
 * Records whether a basket was adjusted, along with the offers and donations that belong to that
 * adjustment, and converts this state to and from parcels and JSON. Both constructors create the
 * two lists; the add methods ignore null or empty input and create a list only when one is
 * missing. The parcel constructor reads the adjusted flag, offers and donations in the same order
 * writeToParcel writes them. When reading JSON, the offers and donations found are appended to the
 * lists the target already holds.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasketAdjustment extends CPBaseParcel implements Parcelable, ICpToJson
{
    private static final String TAG = BasketAdjustment.class.getSimpleName();
    /**
     * A null offer is ignored; the list is created only if it is missing.
     */
    public void addOffer(Offer offer)
    {
        if (offer != null)
        {
            if (this.mOffers == null)
            {
                this.mOffers = new ArrayList<Offer>(1);
            }

            this.mOffers.add(offer);
        }
    }

    public void removeOffer(Offer offer)
    {
        if (this.mOffers != null && offer != null)
        {
            // List.remove(Object) removes only the first element equal to the offer and does
            // nothing if there is no such element.
            this.mOffers.remove(offer);
        }
    }

    /**
     * Returns null, not an empty array, when there are no offers, so callers must check for null.
     */
    public Offer[] getOffers()
    {
        if (this.mOffers == null || this.mOffers.isEmpty())
        {
            return null;
        }
        else
        {
            return mOffers.toArray(new Offer[mOffers.size()]);
        }
    }

    public void addOffers(List<Offer> offerList)
    {
        if (offerList != null && !offerList.isEmpty())
        {
            if (this.mOffers == null)
            {
                // Copies the incoming list, so later changes to the caller's list do not reach
                // this object.
                this.mOffers = new ArrayList<>(offerList);
            }
            else
            {
                this.mOffers.addAll(offerList);
            }
        }
    }

    public void addDonation(Donation donation)
    {
        if (donation != null)
        {
            if (this.mDonations == null)
            {
                this.mDonations = new ArrayList<Donation>(1);
            }

            this.mDonations.add(donation);
        }
    }

    /**
     * Like removeOffer, this removes at most one matching donation.
     */
    public void removeDonation(Donation donation)
    {
        if (this.mDonations != null && donation != null)
        {
            this.mDonations.remove(donation);
        }
    }

    /**
     * Returns null, not an empty array, when there are no donations.
     */
    public Donation[] getDonations()
    {
        if (this.mDonations == null || this.mDonations.isEmpty())
        {
            return null;
        }
        else
        {
            return mDonations.toArray(new Donation[mDonations.size()]);
        }
    }

    /**
     * Appends rather than replaces, so the same donation list added twice appears twice.
     */
    public void addDonations(List<Donation> donationList)
    {
        if (donationList != null && !donationList.isEmpty())
        {
            if (this.mDonations == null)
            {
                this.mDonations = new ArrayList<>(donationList);
            }
            else
            {
                this.mDonations.addAll(donationList);
            }
        }
    }

    public BasketAdjustment()
    {
        setupLists();
    }

    private void setupLists()
    {
        this.mOffers = new ArrayList<>();
        this.mDonations = new ArrayList<>();
    }

    /**
     * The lists are created before reading because readTypedList fills an existing list.
     */
    public BasketAdjustment(Parcel parcelIn, int parcelVersion)
    {
        super(parcelIn, parcelVersion);
        setupLists();
        // The flag is stored as an int; any value other than 1 reads as false.
        mIsBasketAdjusted = parcelIn.readInt() == 1;

        parcelIn.readTypedList(mOffers, Offer.CREATOR);
        parcelIn.readTypedList(mDonations, Donation.CREATOR);
    }

    public void setParcelVersion(int parcelVersion)
    {
        super.setParcelVersion(parcelVersion);

        safelySetParcelVersion(parcelVersion, mOffers);
        safelySetParcelVersion(parcelVersion, mDonations);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // Must stay before the two lists to match the read order in the parcel constructor.
        dest.writeInt((mIsBasketAdjusted) ? 1 : 0);

        dest.writeTypedList(mOffers);
        dest.writeTypedList(mDonations);
    }

    public static final Parcelable.Creator<BasketAdjustment> CREATOR = new BaseParcel.ParcelCreator<BasketAdjustment>()
    {
        public BasketAdjustment createFromParcel(Parcel source)
        {
            // If the base creator already produced a BasketAdjustment it is returned as is;
            // otherwise one is read using the recommended parcel version.
            BaseParcel version = super.createFromParcel(source);

            if (version != null && BasketAdjustment.class.isInstance(version))
            {
                return (BasketAdjustment)version;
            }

            return new BasketAdjustment(source, this.getRecommendedParcelVersion());
        }

        public BasketAdjustment[] newArray(int size)
        {
            return (new BasketAdjustment[size]);
        }
    };

    @Override
    public JSONObject buildToCpJson()
    {
        JSONObject rootObject = new JSONObject();

        try
        {
            // Basket_Adjusted is always written, but the two lists are added only when it is true;
            // for an unadjusted basket the output holds just the flag.
            rootObject.put("Basket_Adjusted", mIsBasketAdjusted);
            if (mIsBasketAdjusted)
            {
                rootObject.put("Offers", ConversionUtility.buildListToCpJson(mOffers));
                rootObject.put("Donations", ConversionUtility.buildListToCpJson(mDonations));
            }
        }
        catch (JSONException e)
        {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        return rootObject;
    }

    //region BasketAdjustment -> BasketAdjustment Type Deserialization
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject rootNode, CPEntityType mInstance)
    {
        BasketAdjustment responseInstance;
        // Only a BasketAdjustment instance is filled in; any other given instance is ignored and
        // this object is filled instead.
        if(mInstance != null && mInstance instanceof BasketAdjustment)
        {
            responseInstance = (BasketAdjustment)mInstance;
        }
        else
        {
            responseInstance = this;
        }

        try
        {
            // getBoolean throws when the key is missing or is not a boolean; the catch below then
            // skips both lists and keeps the previous flag.
            responseInstance.mIsBasketAdjusted = rootNode.getBoolean("Basket_Adjusted");

            final ArrayList<Offer> offers = CPBaseParcel.buildListFromCpJson(rootNode, Offer.class, "Offers");
            // Appends to whatever the target already holds: a target with one offer reading two
            // from JSON ends up with three.
            responseInstance.addOffers(offers);

            final ArrayList<Donation> donations = CPBaseParcel.buildListFromCpJson(rootNode, Donation.class, "Donations");
            responseInstance.addDonations(donations);
        }
        catch (JSONException e)
        {
            // A failure here is printed, and the partly filled instance is still returned.
            e.printStackTrace();
        }

        return (CPEntityType)responseInstance;
    }
    //endregion

    public ArrayList<Donation> getDonationsList()
    {
        // Returns the live list, so changes made through it change this object.
        return mDonations;
    }

    public boolean getIsBasketAdjusted()
    {
        return mIsBasketAdjusted;
    }

    public void setBasketAdjusted(boolean basketAdjusted)
    {
        mIsBasketAdjusted = basketAdjusted;
    }

    public ArrayList<Offer> getOffersList()
    {
        // Returns the live list, not a copy.
        return mOffers;
    }

    /**
     * Defaults to false, so a new adjustment writes only the flag to JSON.
     */
    private boolean mIsBasketAdjusted = false;
    private ArrayList<Offer> mOffers;
    private ArrayList<Donation> mDonations;
}
