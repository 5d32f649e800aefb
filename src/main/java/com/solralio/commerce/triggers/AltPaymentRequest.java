/*
 * Requests an alternate payment: the amount and currency come from the shared transaction and are
 * null when no transaction is attached. generateResponse builds an AltPaymentResponse and copies
 * this request's handle into it, so the reply can be matched to the request that caused it.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AltPaymentRequest extends CommerceTrigger {
    public static final String NAME = "CP_SYSTEM_REQUESTS_ALT_PAYMENT";

    @Override
    protected void setHandle(String handle) {
        super.setHandle(handle);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CommerceTrigger generateResponse() {
        AltPaymentResponse resp = new AltPaymentResponse();
        resp.setHandle(getHandle());
        return resp;
    }

    @Override
    protected void populateMessageFromJson(JSONObject json) {
        super.populateMessageFromJson(json);
    }

    public BigDecimal getTransactionAmount() {
        Transaction t = getTransaction();
        if (t != null) {
            return t.getAmount();
        }
        return null;
    }

    public String getCurrency() {
        Transaction t = getTransaction();
        if (t != null) {
            return t.getCurrency();
        }
        return null;
    }
}
