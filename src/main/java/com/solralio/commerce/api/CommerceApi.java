/*
 * Supplies the shared envelope for payment-API messages. Each subclass keeps its fields in a
 * payload object, and this class wraps or unwraps that payload under API, alongside the message
 * name, handle, app id and app version. Subclasses call super first when parsing, and set the
 * payload just before calling super when serializing.
 */
package com.solralio.commerce.api;

import com.solralio.commerce.CommerceMessage;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes base API type.
 */
public abstract class CommerceApi extends CommerceMessage {

    private static final String TAG = "CommerceApi";

    public static final String MESSAGE_NAME_PREFIX = "CP_APP_";
    /**
     * Populate message from json
     * @param jo json object
     * @see com.solralio.commerce.CommerceMessage#populateMessageFromJson(JSONObject)
     */
    protected void populateMessageFromJson(JSONObject jo) {
        // Envelope fields are read only when API is present; otherwise the handle, app id and
        // version keep their current values.
        JSONObject joApi = jo.optJSONObject("API");

        JSONObject payload = null;
        if (joApi != null) {
            setHandle(joApi.optString("Handle"));
            setCpAppId(joApi.optString("CP_App_Id"));
            setCpAppVersion(joApi.optString("CP_App_Version"));
            payload = joApi.optJSONObject("Payload");
        }

        // Always leaves a non-null payload, empty when API or Payload is missing, so subclass
        // parsers can read it directly.
        if (payload != null) {
            setJsonObject(payload);
        } else {
            setJsonObject(new JSONObject());
        }
    }

    /**
     * Get as json string
     * @return string
     * @see com.solralio.commerce.CommerceMessage#getAsJsonString()
     */
    protected String getAsJsonString() {
        JSONObject jo = new JSONObject();
        JSONObject joApi = new JSONObject();

        try {
            // put removes the key for a null value, so a missing handle, id or version is left
            // out. If any put throws, the failure is logged and the partly built object, possibly
            // {}, is returned.
            joApi.put("Name", getName());
            joApi.put("Handle", getHandle());
            joApi.put("CP_App_Id", getCpAppId());
            joApi.put("CP_App_Version",getCpAppVersion());
            joApi.put("Payload", getJsonObject());
            jo.put("API", joApi);
        } catch (JSONException ex) {
            Log.w(TAG, "Unable to build JSON for " + getName() + ". " + ex.getMessage());
        }

        return jo.toString();
    }

    /**
     * Get app Id
     * @return app Id
     * @see com.solralio.commerce.CommerceMessage#getCpAppId()
     */
    protected String getCpAppId() {
        return super.getCpAppId();
    }

    /**
     *  Get app version
     * @return app version
     * @see com.solralio.commerce.CommerceMessage#getCpAppVersion()
     */
    protected String getCpAppVersion() {
        return super.getCpAppVersion();
    }

    @Override
    public String getMessageType() {
        return "PAYMENTAPI";
    }

}
