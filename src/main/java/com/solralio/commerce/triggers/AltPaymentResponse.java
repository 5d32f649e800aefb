/*
 * Carries the result of an alternate payment: approved amount, auth code, payment method and
 * redeemed units, all kept in one private holder. Reading lets the base class parse the message
 * first, then fills the holder from the JSON body it left behind. Writing rebuilds that body from
 * the holder each time the JSON string is requested, so values given to the setters reach the wire
 * only through getAsJsonString. generateResponse returns null.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AltPaymentResponse extends CommerceTrigger {
    public static final String NAME = "CP_SYSTEM_RECEIVES_ALT_PAYMENT";
    private static final String TAG = AltPaymentResponse.class.getSimpleName();
    /**
     * The only store for the four fields; every getter and setter below reads or writes it
     * directly.
     */
    private AlternatePaymentHolder mAlternatePaymentHolder = new AlternatePaymentHolder();

    @Override
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    @Override
    protected String getAsJsonString() {
        // The body is replaced on every call, so the holder is the source of truth and any JSON
        // set earlier is discarded.
        setJsonObject(mAlternatePaymentHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CommerceTrigger generateResponse() {
        return null;
    }

    @Override
    protected void populateMessageFromJson(JSONObject json) {
        super.populateMessageFromJson(json);
        JSONObject buildFromJson = getJsonObject();
        if (buildFromJson != null) {
            // All four reads share one try block, so a missing key or a bad amount stops the rest.
            // For example, if Auth_Code is absent, the amount is already set but method and units
            // keep their old values. Errors are printed, not rethrown.
            try {
                setAltApprovedAmount(ConversionUtility.parseAmount(buildFromJson.getString("Alt_Approved_Amount")));
                setAuthCode(buildFromJson.getString("Auth_Code"));
                setPaymentMethod(buildFromJson.getString("Method_Of_Payment"));
                setRedeemedUnits(buildFromJson.getString("Redeemed_Units"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public BigDecimal getAltApprovedAmount() {
        return this.mAlternatePaymentHolder.mAltApprovedAmount;
    }

    public void setAltApprovedAmount(BigDecimal mAltApprovedAmount) {
        this.mAlternatePaymentHolder.mAltApprovedAmount = mAltApprovedAmount;
    }

    public String getAuthCode() {
        return this.mAlternatePaymentHolder.mAuthCode;
    }

    public void setAuthCode(String mAuthCode) {
        this.mAlternatePaymentHolder.mAuthCode = mAuthCode;
    }

    public String getPaymentMethod() {
        return this.mAlternatePaymentHolder.mPaymentMethod;
    }

    public void setPaymentMethod(String mMethodOfPayment) {
        this.mAlternatePaymentHolder.mPaymentMethod = mMethodOfPayment;
    }

    public String getRedeemedUnits() {
        return this.mAlternatePaymentHolder.mRedeemedUnits;
    }

    public void setRedeemedUnits(String mRedeemedUnits) {
        this.mAlternatePaymentHolder.mRedeemedUnits = mRedeemedUnits;
    }

    private class AlternatePaymentHolder implements ICpToJson {
        private String mAuthCode;
        private BigDecimal mAltApprovedAmount;
        private String mPaymentMethod;
        private String mRedeemedUnits;

        @Override
        public JSONObject buildToCpJson() {
            JSONObject returnObject = new JSONObject();

            try {
                // These getters resolve to the enclosing response's accessors, which read this
                // same holder. A put with a null value removes the key, so unset fields are left
                // out of the JSON.
                returnObject.put("Alt_Approved_Amount", ConversionUtility.convertToString(getAltApprovedAmount()));
                returnObject.put("Auth_Code", getAuthCode());
                returnObject.put("Method_Of_Payment", getPaymentMethod());
                returnObject.put("Redeemed_Units", getRedeemedUnits());
            } catch (JSONException e) {
                // On a failed put the object built so far is still returned.
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }

            return returnObject;
        }
    }
}
