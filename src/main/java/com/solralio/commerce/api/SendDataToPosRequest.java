/*
 * Builds and parses the request message that carries one string payload under the JSON key "Data".
 * The inner holder owns the root JSON object. When serializing, getAsJsonString has the holder
 * build its JSON and installs it on the base message before the base turns it into a string. When
 * parsing, the base reads the incoming JSON first and the holder then copies "Data" out of it.
 * setData and getData read and write the holder's field directly.
 */
package com.solralio.commerce.api;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * New payment-platform Message: CP_APP_REQUESTS_SEND_DATA_TO_POS
 *
 */
public class SendDataToPosRequest extends CommerceApi {

    private static final String TAG = SendDataToPosRequest.class.getSimpleName();

    public final static String NAME = "CP_APP_REQUESTS_SEND_DATA_TO_POS";

    /**
     * Created with the message so setData and getData work on a message that has never been
     * parsed.
     */
    private SendDataToPosRequestHolder mSendDataToPosRequestHolder = new SendDataToPosRequestHolder();

    /**
     * Inner class written for SDK limitations. It is used to
     * maintain responsibility over the root level of the JSON object.
     *
     */
    private class SendDataToPosRequestHolder extends CPBaseParcel implements ICpToJson{

        private String mData;

        public SendDataToPosRequestHolder() {

            super();

        }

        /**
         * Fills the parcel passed in, or this holder when none is given; a missing "Data" key
         * leaves the current value as it was.
         */
        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jsonObject, CPEntityType baseParcel) {
            SendDataToPosRequestHolder sendDataToPosRequestHolder = this;
            if (baseParcel != null) {
                sendDataToPosRequestHolder = (SendDataToPosRequestHolder)baseParcel;
            }

            String text = jsonObject.optString("Data", null);
            if (text != null)  {
                sendDataToPosRequestHolder.mData = text;
            }
            return (CPEntityType)sendDataToPosRequestHolder;
        }

        /**
         * JSONObject.put with a null value removes the key, so a message whose data was never set
         * serializes as an empty object.
         */
        @Override
        public JSONObject buildToCpJson() {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Data", getData());
            } catch (JSONException ex) {
                Log.w(TAG, "SDK Unable to put value into this object. ", ex);
            }
            return jsonObject;
        }


    }

    @Override
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    /**
     * The holder's JSON has to be installed before the base serializes, otherwise the string would
     * not reflect the latest setData call.
     */
    @Override
    protected String getAsJsonString() {

        setJsonObject(mSendDataToPosRequestHolder.buildToCpJson());
        return super.getAsJsonString();

    }

    @Override
    protected void populateMessageFromJson(JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);
        mSendDataToPosRequestHolder = SendDataToPosRequestHolder.buildFromCpJson(getJsonObject(),
                SendDataToPosRequestHolder.class, mSendDataToPosRequestHolder);
    }

    public void setData(String data) {
        mSendDataToPosRequestHolder.mData = data;
    }

    public String getData() {
        return mSendDataToPosRequestHolder.mData;
    }

    @Override
    protected void setCpAppId(String cpAppId) {
        super.setCpAppId(cpAppId);
    }

    @Override
    protected void setCpAppVersion(String cpAppVersion) {
        super.setCpAppVersion(cpAppVersion);
    }

    @Override
    public String getName() {
        return NAME;
    }

}
