package com.solralio.commerce.api;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends an HTML section to a receipt.
 */
public class AppendReceiptRequest extends CommerceApi{

    /**
     * Message name written as "Name" in the API envelope by CommerceApi.getAsJsonString.
     */
    public static final String NAME = "CP_APP_REQUESTS_APPEND_RECEIPT";

    private static final String TAG = AppendReceiptRequest.class.getSimpleName();
    /**
     * Content type mark for section placed on cardholder receipt
     */
    public static final String TYPE_CARD_HOLDER_RECEIPT_FOOTER = "CARDHOLDER_RECEIPT_FOOTER";
    /**
     * Content type mark for section placed on merchant receipt
     */
    public static final String TYPE_MERCHANT_RECEIPT_FOOTER = "MERCHANT_RECEIPT_FOOTER";

    private AppendReceiptRequestHolder mAppendReceiptRequestHolder;

    /**
     * Set handle
     * @param handle * @see com.solralio.commerce.CommerceMessage#setHandle(String)
     */
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    /**Set app Id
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
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    protected String getAsJsonString() {
        // The payload must be rebuilt from the holder before the base class serialises it, or
        // stale JSON from an earlier populate would be sent.
        setJsonObject(mAppendReceiptRequestHolder.buildToCpJson());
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
        // Runs after super, which has already replaced the JSON object with the "Payload" section,
        // so the holder reads only payload keys.
        mAppendReceiptRequestHolder = AppendReceiptRequestHolder.buildFromCpJson(getJsonObject(), AppendReceiptRequestHolder.class, mAppendReceiptRequestHolder);
    }

    /**
     * Create Append Receipt request with HTML content of the given type
     * @param type content type
     * @param content HTML content
     * */
    public AppendReceiptRequest(String type, String content) {
        mAppendReceiptRequestHolder = new AppendReceiptRequestHolder();
        setContent(content);
        setType(type);
    }


    /**
     * Create Append Receipt request
     * */
    public AppendReceiptRequest() {
        mAppendReceiptRequestHolder = new AppendReceiptRequestHolder();
    }

    /**
     * Specify the content of the field on receipt
     *
     * @param content a String to print on receipt
     */
    public void setContent(String content) {
        mAppendReceiptRequestHolder.mContent = content;
    }

    public String getContent() {
        return mAppendReceiptRequestHolder.mContent;
    }

    /**
     * Specify the type of the field on receipt
     *
     * @param fieldType one of  {@link #TYPE_CARD_HOLDER_RECEIPT_FOOTER} {@link #TYPE_MERCHANT_RECEIPT_FOOTER}
     */
    public void setType(String fieldType) {
        mAppendReceiptRequestHolder.mType = fieldType;
    }

    /**
     * Maps 0 to the cardholder footer and 1 to the merchant footer; any other value leaves the
     * current type unchanged.
     */
    public void setType(int fieldType) {
        switch (fieldType) {
            case 0:
                setType(TYPE_CARD_HOLDER_RECEIPT_FOOTER);
                break;
            case 1:
                setType(TYPE_MERCHANT_RECEIPT_FOOTER);
                break;

        }
    }

    public String getType() {
        return mAppendReceiptRequestHolder.mType;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Payload of the request: "HTML" carries the content and "Type" carries the footer type.
     */
    public static class AppendReceiptRequestHolder extends CPBaseParcel implements ICpToJson {

        private String mContent;
        private String mType;

        @Override
        public JSONObject buildToCpJson() {
            JSONObject jo = new JSONObject();
            try {
                // putOpt skips null values, so an unset field is left out of the JSON rather than
                // written as null.
                jo.putOpt("HTML", mContent);
                jo.putOpt("Type", mType);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jo;
        }

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            AppendReceiptRequestHolder resp;
            if (entity!=null){
                resp = (AppendReceiptRequestHolder) entity;
            }else{
                resp = this;
            }

            String content = jo.optString("HTML", null);
            if (content!=null){
                resp.mContent = content;
            }

            String type = jo.optString("Type", null);
            if (type!=null){
                resp.mType = type;
            }

            return (CPEntityType) resp;
        }

    }
}
