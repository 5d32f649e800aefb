/*
 * Parses the reply message whose JSON carries a "Result" value and an optional "Error_Description"
 * text. Parsing goes one way only. The base message reads the incoming JSON in
 * populateMessageFromJson, the static holder then copies the two fields out of it, and getResult
 * and getErrorDescription read them back from the holder. Both stay null until a parsed message
 * supplies them.
 */
package com.solralio.commerce.api;

import com.solralio.utilities.CPBaseParcel;

import org.json.JSONObject;

/**
 * New Message added to the Pay with carbon Platform (support data capture scenario)
 * CP_APP_RECEIVES_SEND_DATA_TO_POS
 *
 */
public class SendDataToPosResponse extends CommerceApi {

    public final static String NAME = "CP_APP_RECEIVES_SEND_DATA_TO_POS";

    private SendDataToPosResponseHolder mSendDataToPosResponseHolder = new SendDataToPosResponseHolder();


    /**
     * Inner class written for SDK limitations. It is used to
     * maintain responsibility over the root level of the JSON object.
     *
     */
    public static class SendDataToPosResponseHolder extends CPBaseParcel {

        private APIResult mResult;
        private String mErrorDescription;

        public SendDataToPosResponseHolder() {

            super();

        }

        /**
         * Writes into the given parcel, or this holder when none is given; each absent key leaves
         * that field unchanged, and the "Result" text is turned into an APIResult through
         * APIResult.parseString.
         */
        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jsonObject, CPEntityType baseParcel) {
            SendDataToPosResponseHolder sendDataToPosResponseHolder = this;
            if (baseParcel != null) {
                sendDataToPosResponseHolder = (SendDataToPosResponseHolder)baseParcel;
            }

            String text = jsonObject.optString("Result", null);
            if (text != null)  {
                sendDataToPosResponseHolder.mResult = APIResult.parseString(text);
            }

            String errorDescription = jsonObject.optString("Error_Description", null);
            if (errorDescription != null)  {
                sendDataToPosResponseHolder.mErrorDescription = errorDescription;
            }
            return (CPEntityType)sendDataToPosResponseHolder;
        }


    }

    @Override
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    public APIResult getResult() {
        return mSendDataToPosResponseHolder.mResult;
    }

    public String getErrorDescription() {
        return mSendDataToPosResponseHolder.mErrorDescription;
    }


    @Override
    protected void populateMessageFromJson(JSONObject jsonObject) {
        // The base has to parse first so that getJsonObject returns the JSON the holder reads
        // from.
        super.populateMessageFromJson(jsonObject);
        mSendDataToPosResponseHolder = SendDataToPosResponseHolder.buildFromCpJson(getJsonObject(),
                SendDataToPosResponseHolder.class, mSendDataToPosResponseHolder);
    }

    @Override
    public String getName() {
        return NAME;
    }

}
