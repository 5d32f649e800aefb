/*
 * Groups the loyalty offers and customer identifiers that apply to one adjustment, with publisher
 * details and a QR code string. It moves them between objects, Android parcels and a JSON form.
 * Both constructors create empty lists first, so readTypedList has lists to fill. The array
 * getters hand out fresh arrays or null, while getLoyaltyOffersList hands out the live list. The
 * JSON keys written by buildToCpJson are the ones buildFromCpJson reads back, and the parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyAdjustment extends CPBaseParcel implements Parcelable, ICpToJson {

    private static final String TAG = "LoyaltyAdjustment";

    /**
     * Set to an empty list by both constructors. Duplicates are allowed and entries keep the order
     * in which they were added.
     */
    private ArrayList<Offer> mLoyaltyOffers;
    private ArrayList<LoyaltyIdentifier> mLoyaltyIdentifiers;
    private String mPublisher;
    private String mPublisherId;
    private String mQrCodeString;

    /**
     * Copies into a new array sized to the list, so reordering or replacing entries in the
     * returned array leaves the stored list unchanged. A null or empty list gives null, never a
     * zero-length array.
     */
    public Offer[] getLoyaltyOffers() {
        final Offer[] outBuffer;

        if ((null != mLoyaltyOffers) && !mLoyaltyOffers.isEmpty()) {
            final ArrayList<Offer> currentBuffer = mLoyaltyOffers;
            outBuffer = new Offer[currentBuffer.size()];
            currentBuffer.toArray(outBuffer);
        }
        else {
            outBuffer = null;
        }

        return outBuffer;
    }

    /**
     * Appends every given offer and ignores a null or empty argument. When the list is null it
     * becomes a copy of the argument, so later changes to the caller's list don't reach this one.
     */
    public void addLoyaltyOffers(ArrayList<Offer> offers) {
        if ((null != offers) &&
            !offers.isEmpty()){
            if(null == mLoyaltyOffers) {
                mLoyaltyOffers = new ArrayList<>(offers);
            } else {
                mLoyaltyOffers.addAll(offers);
            }
        }
    }

    public void addLoyaltyOffer(Offer offer) {
        if (null != offer) {
            if (null == mLoyaltyOffers) {
                mLoyaltyOffers = new ArrayList<>(1);
            }
            mLoyaltyOffers.add(offer);
        }
    }

    /**
     * ArrayList.remove drops only the first entry that equals offer; an offer that isn't there
     * leaves the list unchanged.
     */
    public void removeLoyaltyOffer(Offer offer) {
        if ((null != mLoyaltyOffers) &&
                (null != offer)) {
            mLoyaltyOffers.remove(offer);
        }
    }

    /**
     * Works like getLoyaltyOffers: returns a fresh array, or null when there are no identifiers.
     */
    public LoyaltyIdentifier[] getLoyaltyIdentifiers() {
        final LoyaltyIdentifier[] outBuffer;

        if ((null != mLoyaltyIdentifiers) && !mLoyaltyIdentifiers.isEmpty()) {
            final ArrayList<LoyaltyIdentifier> currentBuffer = mLoyaltyIdentifiers;
            outBuffer = new LoyaltyIdentifier[currentBuffer.size()];
            currentBuffer.toArray(outBuffer);
        }
        else {
            outBuffer = null;
        }

        return outBuffer;
    }

    /**
     * Handles null, empty and first-time input the same way addLoyaltyOffers does.
     */
    public void addLoyaltyIdentifiers(
        ArrayList<LoyaltyIdentifier> loyaltyIdentifiers) {
        if ((null != loyaltyIdentifiers) &&
            !loyaltyIdentifiers.isEmpty()){
            if(null == mLoyaltyIdentifiers) {
                mLoyaltyIdentifiers = new ArrayList<>(loyaltyIdentifiers);
            } else {
                mLoyaltyIdentifiers.addAll(loyaltyIdentifiers);
            }
        }
    }


    public void addLoyaltyIdentifier(LoyaltyIdentifier loyaltyIdentifiers) {
        if (null != loyaltyIdentifiers) {
            if (null == mLoyaltyIdentifiers) {
                mLoyaltyIdentifiers = new ArrayList<>(1);
            }
            mLoyaltyIdentifiers.add(loyaltyIdentifiers);
        }
    }

    public void removeLoyaltyIdentifier(LoyaltyIdentifier loyaltyIdentifier) {
        if ((null != mLoyaltyIdentifiers) &&
                (null != loyaltyIdentifier)) {
            mLoyaltyIdentifiers.remove(loyaltyIdentifier);
        }
    }


    public LoyaltyAdjustment() {
        this.setupLists();
    }

    /**
     * Returns the superclass creator's object when that object is a LoyaltyAdjustment; otherwise
     * reads the fields at the recommended parcel version.
     */
    public static final Parcelable.Creator<LoyaltyAdjustment> CREATOR = new ParcelCreator<LoyaltyAdjustment>() {
        @Override
        public LoyaltyAdjustment createFromParcel(Parcel in) {
            BaseParcel obj = super.createFromParcel(in);
            if ((null != obj) && LoyaltyAdjustment.class.isInstance(obj)) {
                return (LoyaltyAdjustment) obj;
            }
            return new LoyaltyAdjustment(in, getRecommendedParcelVersion());
        }

        @Override
        public LoyaltyAdjustment[] newArray(int size) {
            return new LoyaltyAdjustment[size];
        }
    };



    /**
     * setupLists must run before readTypedList, which needs an existing list to fill.
     */
    public LoyaltyAdjustment(Parcel in, int recommendedParcelVersion) {
        super(in, recommendedParcelVersion);
        this.setupLists();
        this.mPublisher =in.readString();
        this.mPublisherId =in.readString();
        in.readTypedList(mLoyaltyOffers, Offer.CREATOR);
        in.readTypedList(mLoyaltyIdentifiers, LoyaltyIdentifier.CREATOR);
        this.mQrCodeString =in.readString();
    }

    /**
     * The two lists sit between the publisher strings and the QR code string; the parcel
     * constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.mPublisher);
        out.writeString(this.mPublisherId);
        out.writeTypedList(this.mLoyaltyOffers);
        out.writeTypedList(this.mLoyaltyIdentifiers);
        out.writeString(this.mQrCodeString);
    }

    /**
     * Also passes the version to the offer list and the identifier list through
     * safelySetParcelVersion, so nested entries follow this object's version.
     */
    @Override
    public void setParcelVersion(int parcelVersion) {
        super.setParcelVersion(parcelVersion);
        safelySetParcelVersion(parcelVersion, mLoyaltyOffers);
        safelySetParcelVersion(parcelVersion, mLoyaltyIdentifiers);
    }

    /**
     * If a put fails, the error is logged and the object built so far is returned, so callers get
     * a partial object rather than an exception. In org.json, putting a null value removes the
     * key, so unset strings are simply absent.
     */
    @Override
    public JSONObject buildToCpJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("Publisher", this.mPublisher);
            obj.put("Publisher_Id", this.mPublisherId);
            obj.put("Loyalty_Offers", ConversionUtility.buildListToCpJson(mLoyaltyOffers));
            obj.put("Loyalty_Identifiers", ConversionUtility.buildListToCpJson(mLoyaltyIdentifiers));
            obj.put("QR_Code_String", this.mQrCodeString);
        } catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }

        return obj;
    }

    // Fills the given parcel when it is a LoyaltyAdjustment, otherwise this instance.
    @SuppressWarnings("unchecked")
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject srcJson, CPEntityType parcel) {
        LoyaltyAdjustment rType = ((null != parcel) && (parcel instanceof LoyaltyAdjustment))
                ? (LoyaltyAdjustment) parcel
                : this;
        String strTemp;
        ArrayList<?> tempList;


        // With a null fallback, optString returns null for a missing key, so absent keys leave the
        // target's current value untouched.
        if (null != (strTemp = srcJson.optString("Publisher", null))) {
            rType.setPublisher(strTemp);
        }


        if (null != (strTemp = srcJson.optString("Publisher_Id", null))) {
            rType.setPublisherId(strTemp);
        }

        // Parsed offers are appended rather than replacing the list. A target that already holds
        // two offers, filled from JSON with three, ends up with five.
        tempList = buildListFromCpJson(srcJson, Offer.class, "Loyalty_Offers");
        if ((null != tempList) && !tempList.isEmpty()) {
            for (Object object : tempList) {
                rType.addLoyaltyOffer((Offer)object);
            }
        }

        tempList = buildListFromCpJson(srcJson, LoyaltyIdentifier.class, "Loyalty_Identifiers");
        if ((null != tempList) && !tempList.isEmpty()) {
            for (Object object : tempList) {
                rType.addLoyaltyIdentifier((LoyaltyIdentifier)object);
            }
        }


        if (null != (strTemp = srcJson.optString("QR_Code_String", null))) {
            rType.setQrCodeString(strTemp);
        }

        return (CPEntityType) rType;
    }



    /**
     * Replaces both lists with empty ones. Only the constructors call this.
     */
    private void setupLists() {
        this.mLoyaltyOffers = new ArrayList<>();
        this.mLoyaltyIdentifiers = new ArrayList<>();

    }



    /**
     * Unlike getLoyaltyOffers, this returns the stored list itself, so changes made through it
     * alter this object.
     */
    public ArrayList<Offer> getLoyaltyOffersList() {
        return mLoyaltyOffers;
    }


    public String getPublisher() {
        return mPublisher;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public String getQrCodeString() {
        return mQrCodeString;
    }



    public void setPublisher(String publisher) {
        this.mPublisher = publisher;
    }

    public void setPublisherId(String publisherId) {
        this.mPublisherId = publisherId;
    }

    public void setQrCodeString(String qrCodeString) {
        this.mQrCodeString = qrCodeString;
    }

}
