package com.solralio.commerce.api;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests encrypted card information, answered by {@link EncryptedCardResponse}.
 */
public class EncryptedCardRequest extends CommerceApi {
    public static final String NAME = "CP_APP_REQUESTS_ENCRYPTED_CARD";

    /**
     * Used in log messages from the holder.
     */
    private static final String TAG = EncryptedCardRequest.class.getSimpleName();
    /**
     * Options for the area of card to be output, see {@link #setOutput(String)}
     */
    public static final String OUTPUT_CARD      = "CARD";
    public static final String OUTPUT_PAN_ONLY  = "PAN_ONLY";

    public EncryptedCardRequest() {
        // The holder exists from construction so setters can be called immediately.
        mEncryptedCardRequestHolder = new EncryptedCardRequestHolder();
    }

    private EncryptedCardRequestHolder mEncryptedCardRequestHolder;

    /**
     * Set handle
     * @param handle handle
     * @see com.solralio.commerce.CommerceMessage#setHandle(String)
     */
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    /**
     * Set app Id
     * @param id app Id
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
    @Override
    protected String getAsJsonString() {
        // Refreshes the payload from the holder before the envelope is built.
        setJsonObject(mEncryptedCardRequestHolder.buildToCpJson());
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
        // Runs after super has narrowed the JSON to the "Payload" section.
        mEncryptedCardRequestHolder = EncryptedCardRequestHolder.buildFromCpJson(getJsonObject(), EncryptedCardRequestHolder.class, mEncryptedCardRequestHolder);
    }

    /**
     * Set PAN handle.
     * @param panHandle panHandle
     */
    public void setPanHandle(final String panHandle) {
        this.mEncryptedCardRequestHolder.mPanHandle = panHandle;
    }

    /**
     * Get pan handle
     * @return  pan Handle.
     */
    public String getPanHandle() {
        return this.mEncryptedCardRequestHolder.mPanHandle;
    }

    /**
     * Specifies area of card to be output.
     * @param output Output
     */
    public void setOutput(final String output) {
        this.mEncryptedCardRequestHolder.mOutput = output;
    }

    /**
     * Get output
     * @return output
     */
    public String getOutput() {
        return this.mEncryptedCardRequestHolder.mOutput;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Payload of the request: "PAN_Handle" and "Output".
     */
    public static class EncryptedCardRequestHolder extends CPBaseParcel implements ICpToJson {

        private String mPanHandle, mOutput;

        @Override
        public JSONObject buildToCpJson() {
            JSONObject jo = new JSONObject();
            try {
                // putOpt leaves out null fields, so an unset handle or output is not sent.
                jo.putOpt("PAN_Handle", mPanHandle);
                jo.putOpt("Output", mOutput);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jo;
        }

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity) {
            EncryptedCardRequestHolder res;
            if (entity!=null){
                res = (EncryptedCardRequestHolder) entity;
            }else{
                res = this;
            }

            String panHandle = jo.optString("PAN_Handle", null);
            if (panHandle!=null){
                res.mPanHandle = panHandle;
            }

            String output  = jo.optString("Output", null);
            if (output!=null){
                res.mOutput = output;
            }

            return (CPEntityType) res;
        }
    }
}
