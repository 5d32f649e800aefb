/*
 * Carries one customer's loyalty details: program and consumer ids, contact data, a points balance
 * kept as text, a payload string and an array of loyalty ids. It converts to and from Android
 * parcels and a JSON form. The parcel constructor must read in the exact order writeToParcel
 * writes, and buildFromCpJson reads the keys buildToCpJson writes. Any field may be null. Reading
 * from JSON sets only the fields whose keys are present and keeps the others as they were.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyIdentifier extends CPBaseParcel implements Parcelable, ICpToJson {

    private static final String TAG = "LoyaltyIdentifier";

    /**
     * The only array field. Parcels write it with writeStringArray and read it with
     * createStringArray; in JSON it travels as an array of strings.
     */
    private String[] mCustomerLoyaltyId;
    private String mCustomerName;
    private String mCustomerPhoneNumber;
    private String mCustomerEmail;
    private String mLoyaltyPayload;
    private String mLoyaltyPointsBalance;
    private String mProgramId;
    private String mConsumerId;

    /**
     * Returns the superclass creator's object when that object is a LoyaltyIdentifier; otherwise
     * reads the fields at the recommended parcel version.
     */
    public static final Parcelable.Creator<LoyaltyIdentifier> CREATOR = new ParcelCreator<LoyaltyIdentifier>() {
        @Override
        public LoyaltyIdentifier createFromParcel(Parcel in) {
            BaseParcel obj = super.createFromParcel(in);
            if ((null != obj) && LoyaltyIdentifier.class.isInstance(obj)) {
                return (LoyaltyIdentifier) obj;
            }
            return new LoyaltyIdentifier(in, getRecommendedParcelVersion());
        }

        @Override
        public LoyaltyIdentifier[] newArray(int size) {
            return new LoyaltyIdentifier[size];
        }
    };

    public LoyaltyIdentifier() {
    }

    /**
     * The read order starts with the program id and the id array, which is not the order the
     * fields are declared in. It must still match writeToParcel exactly, so a change on one side
     * needs the same change on the other.
     */
    public LoyaltyIdentifier(Parcel in, int recommendedParcelVersion) {
        super(in, recommendedParcelVersion);
        this.mProgramId =in.readString();
        this.mCustomerLoyaltyId =in.createStringArray();
        this.mCustomerPhoneNumber =in.readString();
        this.mCustomerName =in.readString();
        this.mCustomerEmail =in.readString();
        this.mLoyaltyPointsBalance =in.readString();
        this.mLoyaltyPayload =in.readString();
        this.mConsumerId =in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.mProgramId);
        out.writeStringArray(this.mCustomerLoyaltyId);
        out.writeString(this.mCustomerPhoneNumber);
        out.writeString(this.mCustomerName);
        out.writeString(this.mCustomerEmail);
        out.writeString(this.mLoyaltyPointsBalance);
        out.writeString(this.mLoyaltyPayload);
        out.writeString(this.mConsumerId);
    }

    /**
     * Putting a null id array removes the key instead of writing an empty array. A failed put is
     * logged and the partly filled object is still returned.
     */
    @Override
    public JSONObject buildToCpJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("Program_Id", this.mProgramId);
            obj.put("Customer_Loyalty_Id", (null != mCustomerLoyaltyId) ? new JSONArray(mCustomerLoyaltyId) : null);
            obj.put("Customer_Phone_Number", this.mCustomerPhoneNumber);
            obj.put("Customer_Name", this.mCustomerName);
            obj.put("Customer_Email", this.mCustomerEmail);
            obj.put("Loyalty_Points_Balance", this.mLoyaltyPointsBalance);
            obj.put("Loyalty_Payload", this.mLoyaltyPayload);
            obj.put("Consumer_Id", this.mConsumerId);
        } catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        return obj;
    }

    // Fills the given parcel when it is a LoyaltyIdentifier, otherwise this instance.
    @SuppressWarnings("unchecked")
    @Override
    protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject srcJson, CPEntityType parcel) {
        LoyaltyIdentifier rType = ((null != parcel) && (parcel instanceof LoyaltyIdentifier))
                                ? (LoyaltyIdentifier) parcel
                                : this;
        String strTemp;
        JSONArray jsonTemp;

        if (null != (strTemp = srcJson.optString("Program_Id", null))) {
            rType.setProgramId(strTemp);
        }

        // optString turns each element into a string, so a JSON array [42, "A7"] gives {"42",
        // "A7"}. The new array replaces any ids already set rather than adding to them.
        if (null != (jsonTemp = srcJson.optJSONArray("Customer_Loyalty_Id"))) {
            String[] temp = new String[jsonTemp.length()];
            for (int iLoop = 0; iLoop < jsonTemp.length(); iLoop++) {
                temp[iLoop] = jsonTemp.optString(iLoop);
            }
            rType.setCustomerLoyaltyId(temp);
        }

        if (null != (strTemp = srcJson.optString("Customer_Phone_Number", null))) {
            rType.setCustomerPhoneNumber(strTemp);
        }

        if (null != (strTemp = srcJson.optString("Customer_Name", null))) {
            rType.setCustomerName(strTemp);
        }

        if (null != (strTemp = srcJson.optString("Customer_Email", null))) {
            rType.setCustomerEmail(strTemp);
        }

        // The balance is kept as text, so a numeric JSON value such as 150 is stored as "150".
        if (null != (strTemp = srcJson.optString("Loyalty_Points_Balance", null))) {
            rType.setLoyaltyPointsBalance(strTemp);
        }

        if (null != (strTemp = srcJson.optString("Loyalty_Payload", null))) {
            rType.setLoyaltyPayload(strTemp);
        }

        if (null != (strTemp = srcJson.optString("Consumer_Id", null))) {
            rType.setConsumerId(strTemp);
        }

        return (CPEntityType) rType;
    }

    public String getConsumerId() {
        return mConsumerId;
    }

    public String getCustomerEmail() {
        return mCustomerEmail;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getCustomerLoyaltyId() {
        return mCustomerLoyaltyId;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public String getCustomerPhoneNumber() {
        return mCustomerPhoneNumber;
    }

    public String getLoyaltyPayload() {
        return mLoyaltyPayload;
    }

    public String getLoyaltyPointsBalance() {
        return mLoyaltyPointsBalance;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setConsumerId(String consumerId) {
        this.mConsumerId = consumerId;
    }

    public void setCustomerEmail(String customerEmail) {
        this.mCustomerEmail = customerEmail;
    }

    /**
     * Keeps a reference to the caller's array, so later edits to it show through
     * getCustomerLoyaltyId and in any parcel or JSON built afterwards.
     */
    public void setCustomerLoyaltyId(String[] customerLoyaltyId) {
        this.mCustomerLoyaltyId = customerLoyaltyId;
    }

    public void setCustomerName(String customerName) {
        this.mCustomerName = customerName;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.mCustomerPhoneNumber = customerPhoneNumber;
    }

    public void setLoyaltyPayload(String loyaltyPayload) {
        this.mLoyaltyPayload = loyaltyPayload;
    }

    public void setLoyaltyPointsBalance(String loyaltyPointsBalance) {
        this.mLoyaltyPointsBalance = loyaltyPointsBalance;
    }

    public void setProgramId(String programId) {
        this.mProgramId = programId;
    }

}
