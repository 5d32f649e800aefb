/*
 * Reads a platform trigger message into a handle, a raw payload object and a Transaction, and
 * writes it back in the same wrapper. populateMessageFromJson fills the state that getTransaction
 * and getAsJsonString later read, so it must run before either gives a useful answer. Subclasses
 * supply the name and the reply.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.CommerceMessage;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the messages the platform sends during a payment. The message is wrapped as
 * {"Trigger": {Name, Handle, Payload}}; the payload carries the transaction fields, read into the
 * trigger's Transaction.
 */
public abstract class CommerceTrigger extends CommerceMessage {
    private static final String TAG = "CommerceTrigger";

    private Transaction mTransaction;

    /**
     * The reply to send back for this trigger, or null when none is expected.
     */
    public abstract CommerceTrigger generateResponse();

    /**
     * The transaction read from the payload, null until a payload was read.
     */
    public Transaction getTransaction() {
        return mTransaction;
    }

    @Override
    public String getMessageType() {
        return MESSAGE_TYPE_PAYMENTTRIGGER;
    }

    @Override
    protected void populateMessageFromJson(JSONObject jo) {
        JSONObject joTrigger = jo.optJSONObject("Trigger");
        JSONObject payload = null;
        if (joTrigger != null) {
            setHandle(joTrigger.optString("Handle"));
            payload = joTrigger.optJSONObject("Payload");
        }
        // A missing Trigger or Payload becomes an empty object, so setJsonObject and
        // buildFromCpJson never receive null.
        if (payload == null) {
            payload = new JSONObject();
        }
        setJsonObject(payload);
        // The current mTransaction is passed in as the third argument and is replaced by whatever
        // the call returns.
        mTransaction = CPBaseParcel.buildFromCpJson(payload, Transaction.class, mTransaction);
    }

    @Override
    protected String getAsJsonString() {
        JSONObject jo = new JSONObject();
        JSONObject joTrigger = new JSONObject();
        try {
            joTrigger.put("Name", getName());
            joTrigger.put("Handle", getHandle());
            joTrigger.put("Payload", getJsonObject());
            jo.put("Trigger", joTrigger);
        } catch (JSONException ex) {
            // After a put failure the partial object is still returned; since Trigger is added to
            // jo last, an early failure yields "{}".
            Log.w(TAG, "Unable to build JSON for " + getName() + ". " + ex.getMessage());
        }
        return jo.toString();
    }
}
