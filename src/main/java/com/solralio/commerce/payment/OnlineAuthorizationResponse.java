package com.solralio.commerce.payment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.BaseParcel;

import java.util.HashMap;

/**
 * This class contains intermediate emv data obtained from response of online authorization request.
 */
public class OnlineAuthorizationResponse extends TransactionEvent.Response {
    public static final Parcelable.Creator<OnlineAuthorizationResponse> CREATOR = new BaseParcel.ParcelCreator<>();

    private boolean mOnlineResult;
    /**
     * EMV values keyed by hex tag strings; the named getters and setters are views onto tags 89,
     * 8A and 91.
     */
    private HashMap<String, String> mEmvTags;


    OnlineAuthorizationResponse(String terminalId, String eventType, String applicationId, Transaction transaction) {
        super(terminalId, eventType, applicationId, transaction);
        // Created here so the tag accessors never meet a null map on a freshly built response.
        mEmvTags = new HashMap<>();
    }

    /**
     * Getter for received Authorization Code response on online authorization operation.
     * @return the value of EMV tag 89
     */
    public String getAuthorizationCode() { return mEmvTags.get("89"); }

    /**
     * Setter for received Authorization Code value
     * @param authorizationCode value to be set
     */
    public void setAuthorizationCode(String authorizationCode) { mEmvTags.put("89", authorizationCode); }

    /**
     * Getter for received Authorization Response Code on online authorization operation.
     * @return the value of EMV tag 8A
     */
    public String getAuthorizationResponseCode() {
        return mEmvTags.get("8A");
    }

    /**
     * Setter for received Authorization Response Code value
     * @param authorizationResponseCode value to be set
     */
    public void setAuthorizationResponseCode(String authorizationResponseCode) { mEmvTags.put("8A", authorizationResponseCode); }

    /**
     * Getter for received Issuer Authentication Data on online authorization operation.
     * @return the value of EMV tag 91
     */
    public String getIssuerAuthenticationData() { return mEmvTags.get("91"); }

    /**
     * Setter for received IssuerAuthentication Data value
     * @param issuerAuthenticationData value to be set
     */
    public void setIssuerAuthenticationData(String issuerAuthenticationData) { mEmvTags.put("91", issuerAuthenticationData); }

    /**
     * Creates the response from a parcel.
     * <p/>
     *
     * @param parcel            event parcel
     * @param parcelVersion     Version of parcel to protect against updates to class
     */
    public OnlineAuthorizationResponse(Parcel parcel, int parcelVersion) {
        super(parcel, parcelVersion);

        // Order must match writeToParcel: result byte, then the tag bundle.
        mOnlineResult = parcel.readByte() != 0;
        Bundle tags = parcel.readBundle();
        // A bundle holding the map as a serialized value; if the key is missing the map is null
        // and the tag getters throw.
        mEmvTags = (HashMap<String, String>) tags.getSerializable("mEmvTags");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // The boolean is sent as one byte, 1 for true and 0 for false, since it is read back as
        // non-zero.
        parcel.writeByte((byte) (mOnlineResult ? 1 : 0));

        Bundle bundle = new Bundle();
        bundle.putSerializable("mEmvTags", mEmvTags);

        parcel.writeBundle(bundle);
    }

    public HashMap<String, String> getEmvTags() {
        // Returns the backing map, so edits by the caller change the response directly.
        return mEmvTags;
    }


    public boolean getOnlineResult() {
        return mOnlineResult;
    }

    public void setOnlineResult(boolean onlineResult) {
        this.mOnlineResult = onlineResult;
    }
}
