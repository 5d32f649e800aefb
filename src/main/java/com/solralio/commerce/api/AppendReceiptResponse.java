/*
 * Carries the reply to an append-receipt request: a result code and an optional error description,
 * kept in a nested holder that converts to and from the JSON payload. On output, getAsJsonString
 * first turns the holder into the payload object and then lets CommerceApi wrap it in the API
 * envelope. On input, CommerceApi unwraps the envelope before the holder reads the payload. The
 * holder is the only state, and each getter and setter reads or writes it.
 */
package com.solralio.commerce.api;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to {@link AppendReceiptRequest}
 */
public class AppendReceiptResponse extends CommerceApi {

    /**
     * Message name that CommerceApi writes to the envelope's Name key; its CP_APP_ prefix matches
     * MESSAGE_NAME_PREFIX.
     */
    public static final String NAME = "CP_APP_RECEIVES_APPEND_RECEIPT";

    private static final String TAG = AppendReceiptResponse.class.getSimpleName();

    /**
     * Created with the instance, so the setters and getters work on a response built in code
     * before any JSON is parsed; both fields start null.
     */
    private AppendReceiptResponseHolder mAppendReceiptResponseHolder = new AppendReceiptResponseHolder();

    /**
     * Set handle
     * @param handle * @see com.solralio.commerce.CommerceMessage#setHandle(String)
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
     * Set app version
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
        // Super must run first: it stores the Payload object, or an empty one, that getJsonObject
        // returns here. The current holder is passed as the target, so the holder's override
        // writes into it and keys absent from the payload keep their earlier values.
        super.populateMessageFromJson(jo);
        mAppendReceiptResponseHolder = AppendReceiptResponseHolder.buildFromCpJson(getJsonObject(), AppendReceiptResponseHolder.class, mAppendReceiptResponseHolder);
    }

    public void setResult(APIResult result) {
        mAppendReceiptResponseHolder.mResult = result;
    }

    public void setErrorDescription(String description) {
        mAppendReceiptResponseHolder.mErrorDescription = description;
    }

    /**
     * Returns the result of the request, see {@link APIResult}.
     */
    public APIResult getResult() {
        return mAppendReceiptResponseHolder.mResult;
    }

    /**
     * Returns the error description, if any.
     */
    public String getErrorDescription() {
        return mAppendReceiptResponseHolder.mErrorDescription;
    }

    /**
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    @Override
    protected String getAsJsonString() {
        // Refresh the payload from the holder before the base class reads it, so setter calls made
        // after an earlier serialization are included.
        setJsonObject(mAppendReceiptResponseHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class AppendReceiptResponseHolder extends CPBaseParcel implements ICpToJson {

        private APIResult mResult;

        private String mErrorDescription;

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            AppendReceiptResponseHolder res;
            if (entity != null) {
                res = (AppendReceiptResponseHolder) entity;
            } else {
                res = this;
            }

            // A missing key gives null here and leaves any earlier result in place; a present one
            // is mapped through APIResult.parseString.
            String result = jo.optString("Result", null);
            if (result != null) {
                res.mResult = APIResult.parseString(result);
            }

            String errorDescription = jo.optString("Error_Description", null);
            if (result != null) {
                res.mErrorDescription = errorDescription;
            }

            return (CPEntityType) res;
        }


        @Override
        public JSONObject buildToCpJson() {
            JSONObject jo = new JSONObject();

            try {
                // putOpt skips null values, so an unset result or description leaves its key out
                // of the payload.
                jo.putOpt("Result", mResult);
                jo.putOpt("Error_Description", mErrorDescription);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }

            return jo;
        }
    }
}
