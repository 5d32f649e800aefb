package com.solralio.commerce.api;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns card data requested in {@link CardDataRequest}
 */
public class CardDataResponse extends CommerceApi {
    public static final String NAME = "CP_APP_RECEIVES_CARD_DATA";
    private static final String TAG = CardDataResponse.class.getSimpleName();

    /**
     * Created eagerly so getters return null instead of throwing before any JSON is read.
     */
    private CardDataResponseHolder mCardDataResponseHolder = new CardDataResponseHolder();

    /**
     * Set Handle
     * @param handle Handle
     * @see com.solralio.commerce.CommerceMessage#setHandle(String)
     */
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    /**
     * Returns the result of the request, see {@link APIResult}.
     */
    public APIResult getResult() {
        return mCardDataResponseHolder.mResult;
    }

    public void setResult(APIResult result) {
        mCardDataResponseHolder.mResult = result;
    }

    /**
     * Returns the error description, if any.
     */
    public String getErrorDescription() {
        return mCardDataResponseHolder.mErrorDescription;
    }

    public void setErrorDescription(String mErrorDescription) {
        mCardDataResponseHolder.mErrorDescription = mErrorDescription;
    }


    /*
    Card fields
    */
    // Type of collection
    public CardInformation.PresentationMethod getCardType() {
        // Each card getter returns null when no CardInformation is present.
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getPresentationMethod():null;
    }
    public String getCardHolderName() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardHolderName():null;
    }
    public String getCardTrack1() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardTrack1():null;
    }
    /**
     * Returns Track 2 data.
     * @return String or null if no card information
     */
    public String getCardTrack2() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardTrack2():null;
    }
    public String getCardTrack3() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardTrack3():null;
    }

    /**
     * Returns the PAN.
     * @return String or null if no card information
     */
    public String getCardPAN() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardPan():null;
    }

    /**
     * Get last 4 digits of  PAN.
     *
     * @return last 4 digits or null if not available
     */
    public String getPanLast4() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getPanLast4():null;
    }

    /**
     * Returns the card expiry.
     * @return String or null if no card information
     */
    public String getCardExpiry() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardExpiry():null;
    }

    /**
     * Returns a handle of the PAN.
     * @return PAN handle or null if no card information
     */
    public String getPANHandle() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getPanHandle():null;
    }

    /**
     * Card status.
     * @return String
     */
    public String getCardStatus() {
        return mCardDataResponseHolder.mCardInformation != null ? mCardDataResponseHolder.mCardInformation.getCardStatus():null;
    }

    /**
     * Get all card data from response at once
     * @return CardInformation
     */
    public CardInformation getCardInformation() {
        return mCardDataResponseHolder.mCardInformation;
    }

    /**
     * Replaces the whole card record; the per-field getters then read from it.
     */
    public void setCardInformation(final CardInformation cardInformation) {
        this.mCardDataResponseHolder.mCardInformation = cardInformation;
    }

    /**
     * Populate message from json
     * @param jo json object
     * @see com.solralio.commerce.CommerceMessage#populateMessageFromJson(JSONObject)
     */
    @Override
    protected void populateMessageFromJson(JSONObject jo) {
        super.populateMessageFromJson(jo);
        // Reads from the payload that super has just stored.
        mCardDataResponseHolder = CardDataResponseHolder.buildFromCpJson(getJsonObject(), CardDataResponseHolder.class, mCardDataResponseHolder);
    }

    /**
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    @Override
    protected String getAsJsonString() {
        setJsonObject(mCardDataResponseHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Payload of the reply: "Result", "Error_Description" and the CardInformation fields written
     * at the same level.
     */
    public static class CardDataResponseHolder extends CPBaseParcel implements ICpToJson {

        private APIResult mResult;

        private String mErrorDescription;

        private CardInformation mCardInformation;


        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            CardDataResponseHolder res;
            if (entity!=null){
                res = (CardDataResponseHolder) entity;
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
            // Card fields are read from the same flat payload object, not from a nested key, and
            // are merged into any existing CardInformation.
            res.mCardInformation = CardInformation.buildFromCpJson(jo, CardInformation.class, res.mCardInformation);

            return (CPEntityType) res;
        }


        @Override
        public JSONObject buildToCpJson() {
            JSONObject jo = new JSONObject();

            try {
                // putOpt leaves out null values.
                jo.putOpt("Result", mResult);
                jo.putOpt("Error_Description", mErrorDescription);
                if (mCardInformation != null) {
                    // Card fields are written straight into this object, beside Result and
                    // Error_Description.
                    mCardInformation.writeToJson(jo);
                }

            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }

            return jo;
        }
    }

}
