/*
 * Builds and parses the request for card data, whose only payload is a list of accepted
 * presentation methods. The list lives in a nested holder. On output it becomes a JSON array of
 * enum names under Card_Type, which CommerceApi then wraps in the API envelope. On input,
 * CommerceApi unwraps the envelope and the holder turns the names back into enum constants.
 */
package com.solralio.commerce.api;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests card data, answered by {@link CardDataResponse}.
 */
public class CardDataRequest extends CommerceApi {
    public static final String NAME = "CP_APP_REQUESTS_CARD_DATA";

    private static final String TAG = CardDataRequest.class.getSimpleName();

    /**
     * Created with the instance; its card type array stays null until setCardType or a parsed
     * payload fills it.
     */
    private CardDataRequestHolder mCardDataRequestHolder = new CardDataRequestHolder();
    /**
     * Set Handle
     * @param handle Handle
     * @see com.solralio.commerce.CommerceMessage#setHandle(String)
     */
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }


    /**
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    @Override
    protected String getAsJsonString() {
        setJsonObject(mCardDataRequestHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    /**
     * Populate message from json
     * @param jo json object
     * @see com.solralio.commerce.CommerceMessage#populateMessageFromJson(JSONObject)
     */
    @Override
    protected void populateMessageFromJson(JSONObject jo) {
        super.populateMessageFromJson(jo);
        // Passing the existing holder as the target means a payload without Card_Type leaves the
        // earlier array in place.
        mCardDataRequestHolder = CardDataRequestHolder.buildFromCpJson(getJsonObject(), CardDataRequestHolder.class, mCardDataRequestHolder);
    }

    /**
     * Set card Type
     * @param cardType Card Type
     */
    public void setCardType(final CardInformation.PresentationMethod[] cardType) {
        // The array reference is stored as given, so later edits to the caller's array change what
        // the next getAsJsonString sends.
        mCardDataRequestHolder.mCardType = cardType;
    }


    /**
     * Get card Type
     * @return card type
     */
    public CardInformation.PresentationMethod[] getCardType() {
        return mCardDataRequestHolder.mCardType;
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

    @Override
    public String getName() {
        return NAME;
    }

    public static class CardDataRequestHolder extends CPBaseParcel  implements ICpToJson{

        private CardInformation.PresentationMethod[] mCardType;

        @Override
        public JSONObject buildToCpJson() {
            // Each constant is written by its name(), so the reader can map it back with valueOf;
            // for two entries the payload reads {"Card_Type":["<first name>","<second name>"]}, in
            // array order.
            List<String> cardTypeList = new ArrayList<>(mCardType.length);
            for (CardInformation.PresentationMethod ft : mCardType) {
                cardTypeList.add(ft.name());
            }
            JSONArray ja = new JSONArray(cardTypeList);

            JSONObject jo = new JSONObject();
            try {
                // put is used rather than putOpt; the array built above is never null, so the key
                // is always present and holds [] for an empty array.
                jo.put("Card_Type", ja);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jo;
        }

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            CardDataRequestHolder res;
            if(entity!=null){
                res = (CardDataRequestHolder) entity;
            }else{
                res = this;
            }
            JSONArray ja = jo.optJSONArray("Card_Type");
            if (ja != null) {
                List<CardInformation.PresentationMethod> cardTypeList = new ArrayList<>(ja.length());
                // Entries for which optString returns null are skipped, so the rebuilt array can
                // be shorter than the JSON list; a string matching no constant makes valueOf throw
                // IllegalArgumentException, which is not caught here.
                for (int idx = 0; idx < ja.length(); idx++) {
                    String ft = ja.optString(idx, null);
                    if (ft != null) {
                        cardTypeList.add(CardInformation.PresentationMethod.valueOf(ft));
                    }
                }
                // The whole array is replaced, not merged with the previous one.
                res.mCardType = cardTypeList.toArray(new CardInformation.PresentationMethod[cardTypeList.size()]);
            }
            return (CPEntityType) res;
        }
    }
}
