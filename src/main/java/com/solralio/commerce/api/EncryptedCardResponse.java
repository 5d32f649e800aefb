/*
 * Carries the reply to an encrypted-card request: a result code, an optional error description and
 * a CardInformation holding the PAN handle and encrypted PAN fields. All three sit in a nested
 * holder that reads and writes one flat payload object. The card fields therefore share that
 * object with Result and Error_Description instead of being nested under a key. CommerceApi wraps
 * that payload in the API envelope on output and unwraps it before the holder parses it on input.
 */
package com.solralio.commerce.api;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns encrypted card data requested in {@link EncryptedCardRequest}
 */
public class EncryptedCardResponse extends CommerceApi {
    public static final String NAME = "CP_APP_RECEIVES_ENCRYPTED_CARD";
    private static final String TAG = EncryptedCardResponse.class.getSimpleName();

    /**
     * Created with the instance, so a response built in code can be filled through the setters;
     * its card information starts null.
     */
    private EncryptedCardResponseHolder mEncryptedCardResponseHolder = new EncryptedCardResponseHolder();

    /**
     * Set Handle
     * @param handle Handle
     * @see com.solralio.commerce.CommerceMessage#setHandle(String)
     */
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    /**
     * Set app Id
     * @param id app id
     * @see com.solralio.commerce.CommerceMessage#setCpAppId(String)
     */
    protected void setCpAppId(String id) {
        super.setCpAppId(id);
    }

    /**
     *  Set app version
     * @param version version
     * @see com.solralio.commerce.CommerceMessage#setCpAppVersion(String)
     */
    protected void setCpAppVersion(String version) {
        super.setCpAppVersion(version);
    }

    /**
     * Populate message from json
     * @param jo json object
     * @see com.solralio.commerce.CommerceMessage#populateMessageFromJson(JSONObject)
     */
    @Override
    protected void populateMessageFromJson(JSONObject jo) {
        super.populateMessageFromJson(jo);
        // Runs after super, which has already replaced the stored JSON with the payload; passing
        // the current holder makes the holder's override update it in place.
        mEncryptedCardResponseHolder = EncryptedCardResponseHolder.buildFromCpJson(getJsonObject(), EncryptedCardResponseHolder.class, mEncryptedCardResponseHolder);
    }


    /**
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    @Override
    protected String getAsJsonString() {
        // Rebuilds the payload from the current holder on each call, so setter calls made after an
        // earlier serialization are included.
        setJsonObject(mEncryptedCardResponseHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    public APIResult getResult() {
        return mEncryptedCardResponseHolder.mResult;
    }

    public void setResult(APIResult result) {
        mEncryptedCardResponseHolder.mResult = result;
    }

    public String getErrorDescription() {
        return mEncryptedCardResponseHolder.mErrorDescription;
    }

    public void setErrorDescription(String mErrorDescription) {
        mEncryptedCardResponseHolder.mErrorDescription = mErrorDescription;
    }


    /*
    Card fields
    */
    public String getPanHandle() {
        // Each card getter returns null when no CardInformation is set, instead of throwing, and
        // otherwise delegates to it.
        return mEncryptedCardResponseHolder.mCardInformation != null ? mEncryptedCardResponseHolder.mCardInformation.getPanHandle():null;
    }

    public String getEncryptedPAN() {
        return mEncryptedCardResponseHolder.mCardInformation != null ? mEncryptedCardResponseHolder.mCardInformation.getEncryptedPan():null;
    }

    public String getEncryptedPANKSN() {
        return mEncryptedCardResponseHolder.mCardInformation != null ? mEncryptedCardResponseHolder.mCardInformation.getEncryptedPanKsn():null;
    }

    /**
     * Get all card data from response at once
     * @return CardInformation
     */
    public CardInformation getCardInformation() {
        return mEncryptedCardResponseHolder.mCardInformation;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show up in the next
     * serialized payload.
     */
    public void setCardInformation(final CardInformation cardInformation) {
        this.mEncryptedCardResponseHolder.mCardInformation = cardInformation;
    }


    @Override
    public String getName() {
        return NAME;
    }

    public static class EncryptedCardResponseHolder extends CPBaseParcel implements ICpToJson {

        private APIResult mResult;
        private String mErrorDescription;
        private CardInformation mCardInformation;

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            EncryptedCardResponseHolder res;
            if (entity!=null){
                res = (EncryptedCardResponseHolder) entity;
            }else{
                res = this;
            }

            String result = jo.optString("Result", null);
            if (result != null) {
                res.mResult = APIResult.parseString(result);
            }

            String errorDescription = jo.optString("Error_Description", null);
            if (result != null) {
                res.mErrorDescription = errorDescription;
            }
            // Card fields are read from the same payload object as Result. The existing
            // CardInformation is passed as the target, so a second parse can update it.
            res.mCardInformation = CardInformation.buildFromCpJson(jo, CardInformation.class, res.mCardInformation);

            return (CPEntityType) res;
        }


        @Override
        public JSONObject buildToCpJson() {
            JSONObject jo = new JSONObject();

            try {
                jo.putOpt("Result", mResult);
                jo.putOpt("Error_Description", mErrorDescription);
                // With no card information, the payload carries only the non-null Result and
                // Error_Description keys; otherwise writeToJson adds the card fields next to them
                // in the same object.
                if (mCardInformation != null) {
                    mCardInformation.writeToJson(jo);
                }

            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }

            return jo;
        }
    }
}
