/*
 * Holds a shopping basket's merchandise, offer and donation lists, plus its currency, invoice id
 * and loyalty id, and moves that state through Android parcels and a JSON form. The parcel
 * constructor and writeToParcel must read and write fields in the same order under the same
 * version checks. setParcelVersion passes one version down to all three lists before a write. The
 * JSON methods cover only loyalty id, currency and the three lists, so the invoice id travels only
 * through parcels.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Basket extends CPBaseParcel implements Parcelable, ICpToJson
{
    public String getCurrency()
    {
        return mCurrency;
    }

    /**
     * Returns the live list, not a copy, so changes made by other classes in this package show up
     * in the basket.
     */
    ArrayList<Donation> getDonationList()
    {
        return mDonations;
    }

    public String getInvoiceId()
    {
        return mInvoiceId;
    }

    public String getLoyaltyId()
    {
        return mLoyaltyId;
    }

    ArrayList<Merchandise> getMerchandiseList()
    {
        return mMerchandises;
    }

    ArrayList<Offer> getOfferList()
    {
        return mOffers;
    }

    public void setCurrency(String currency)
    {
        mCurrency = currency;
    }

    /**
     * Copies the array into a new ArrayList, so later changes to the caller's array do not reach
     * the basket and the list can still grow; a null array makes Arrays.asList throw
     * NullPointerException.
     */
    public void setDonations(Donation[] donations)
    {
        setDonations(new ArrayList<Donation>(Arrays.asList(donations)));
    }

    /**
     * Returns a new array sized to the list, so writing into it does not change the basket.
     */
    public Donation[] getDonations()
    {
        return mDonations.toArray(new Donation[mDonations.size()]);
    }
    public void setInvoiceId(String invoiceid)
    {
        mInvoiceId = invoiceid;
    }

    public void setLoyaltyId(String loyaltyid)
    {
        mLoyaltyId = loyaltyid;
    }

    public void setMerchandises(Merchandise[] merchandises)
    {
        setMerchandises(new ArrayList<Merchandise>(Arrays.asList(merchandises)));
    }

    public Merchandise[] getMerchandises()
    {
        return mMerchandises.toArray(new Merchandise[mMerchandises.size()]);
    }

    public void setOffers(Offer[] offers)
    {
        this.setOffers(new ArrayList<Offer>(Arrays.asList(offers)));
    }

    public Offer[] getOffers()
    {
        return mOffers.toArray(new Offer[mOffers.size()]);
    }

    /**
     * Creating the three lists up front lets clear, the getters and buildToCpJson use them without
     * null checks.
     */
    public Basket()
    {
        this.setupLists();
    }

    private void setupLists()
    {
        this.mMerchandises = new ArrayList<Merchandise>();
        this.mOffers = new ArrayList<Offer>();
        this.mDonations = new ArrayList<Donation>();
    }

    /**
     * Empties only the three lists; currency, invoice id and loyalty id keep their values.
     */
    public void clear()
    {
        this.mMerchandises.clear();
        this.mOffers.clear();
        this.mDonations.clear();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: base fields, invoice id,
     * loyalty id, currency when the version allows, then merchandise, offers and donations.
     */
    public Basket(Parcel parcelIn, int parcelVersion)
    {
        super(parcelIn,parcelVersion);

        this.mInvoiceId = parcelIn.readString();
        this.mLoyaltyId = parcelIn.readString();
        // Currency appears only in version 5 and later layouts, matching the same test in
        // writeToParcel; an older parcel leaves currency null.
        if (parcelVersion >= 5)
        {
            this.mCurrency = parcelIn.readString();
        }
        // The lists must exist before readTypedList, because it fills an existing list rather than
        // creating one.
        setupLists();
        parcelIn.readTypedList(mMerchandises, Merchandise.CREATOR);
        parcelIn.readTypedList(mOffers, Offer.CREATOR);
        parcelIn.readTypedList(mDonations, Donation.CREATOR);
    }
    /**
     * A method to build our version of the Basket from a JSONObject.
     * @param rootNode The JSONObject to build the Basket from.
     * @param mInstance The Basket to populate.
     * @param <CPEntityType> The CPEntity to populate
     * @return A populated Basket.
     */
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject rootNode, CPEntityType mInstance)
    {
        Basket basketInstance;

        // When no instance is given, this object is the one filled in.
        if(mInstance != null)
        {
            basketInstance = (Basket)mInstance;
        }
        else
        {
            basketInstance = this;
        }

        // The null fallback means a missing key leaves the current value in place instead of
        // clearing it.
        String dataValue = rootNode.optString("Loyalty_Id",null);
        if (dataValue != null) basketInstance.setLoyaltyId(dataValue);

        dataValue = rootNode.optString("Currency",null);
        if (dataValue != null) basketInstance.setCurrency(dataValue);

        // The three lists are replaced outright by the lists built from the Merchandises, Offers
        // and Donations keys, not merged with what the basket already held.
        ArrayList<Merchandise> merchAsArray = CPBaseParcel.buildListFromCpJson(rootNode, Merchandise.class, "Merchandises");

        basketInstance.setMerchandises(merchAsArray);

        ArrayList<Offer> offerAsArray = CPBaseParcel.buildListFromCpJson(rootNode, Offer.class, "Offers");

        basketInstance.setOffers(offerAsArray);

        ArrayList<Donation> donationAsArray = CPBaseParcel.buildListFromCpJson(rootNode, Donation.class, "Donations");

        basketInstance.setDonations(donationAsArray);


        return (CPEntityType)basketInstance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(mInvoiceId);
        dest.writeString(mLoyaltyId);
        // Uses the basket's own parcel version, so setParcelVersion should be called before
        // writing to get the layout a reader expects.
        if (this.getParcelVersion() >= 5)
        {
            dest.writeString(mCurrency);
        }
        dest.writeTypedList(mMerchandises);
        dest.writeTypedList(mOffers);
        dest.writeTypedList(mDonations);
    }

    /**
     * Hands the same version to every item in the three lists, so nested items and the basket
     * agree on the layout.
     */
    public void setParcelVersion(int parcelVersion)
    {
        super.setParcelVersion(parcelVersion);

        safelySetParcelVersion(parcelVersion, mMerchandises);
        safelySetParcelVersion(parcelVersion, mOffers);
        safelySetParcelVersion(parcelVersion, mDonations);
    }

    public static final Parcelable.Creator<Basket> CREATOR = new BaseParcel.ParcelCreator<Basket>()
    {
        public Basket createFromParcel(Parcel source)
        {
            // If the base creator already produced a Basket it is returned as is; otherwise the
            // basket is read using the creator's recommended version.
            BaseParcel version = super.createFromParcel(source);

            if (version != null && Basket.class.isInstance(version))
            {
                return (Basket)version;
            }

            return new Basket(source, this.getRecommendedParcelVersion());
        }

        public Basket[] newArray(int size)
        {
            return (new Basket[size]);
        }
    };

    /**
     * A method to build a JSONObject from the Basket
     * @return a JSONObject that represents the Basket.
     */
    @Override
    public JSONObject buildToCpJson() {
        JSONObject rootObject = new JSONObject();
        try
        {
            // An empty list produces no key at all, so a basket with no merchandise emits no
            // Merchandises array.
            if(mMerchandises != null && !mMerchandises.isEmpty()){
                JSONArray arrayObject = new JSONArray();

                for(Merchandise merch: mMerchandises) {
                    JSONObject tempObject = merch.buildToCpJson();
                    arrayObject.put(tempObject);
                }
                rootObject.put("Merchandises", arrayObject);
            }
            if(mDonations != null && !mDonations.isEmpty()){
                JSONArray arrayObject = new JSONArray();
                for(Donation donation: mDonations) {
                    JSONObject tempObject = donation.buildToCpJson();
                    arrayObject.put(tempObject);
                }
                rootObject.put("Donations", arrayObject);
            }
            if(mOffers != null && !mOffers.isEmpty()){
                JSONArray arrayObject = new JSONArray();
                for(Offer offer: mOffers) {
                    JSONObject tempObject = offer.buildToCpJson();
                    arrayObject.put(tempObject);
                }
                rootObject.put("Offers", arrayObject);
            }
            // putOpt skips null values, so unset loyalty id or currency are left out rather than
            // written as JSON null.
            rootObject.putOpt("Loyalty_Id", this.getLoyaltyId());
            rootObject.putOpt("Currency", this.getCurrency());
        } catch (JSONException e)
        {
            // On a JSON error the partly filled object is still returned.
            e.printStackTrace();
        }
        return rootObject;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    private void setDonations(ArrayList<Donation> donationList)
    {
        this.mDonations = donationList;
    }

    private void setMerchandises(ArrayList<Merchandise> merchandiseslist)
    {
        this.mMerchandises = merchandiseslist;
    }

    private void setOffers(ArrayList<Offer> offerslist)
    {
        this.mOffers = offerslist;
    }

    /**
     * Filled in by both constructors and replaced only through the private setters.
     */
    private ArrayList<Donation> mDonations;
    private ArrayList<Merchandise> mMerchandises;
    private ArrayList<Offer> mOffers;
    private String mCurrency;
    private String mInvoiceId;
    private String mLoyaltyId;
}
