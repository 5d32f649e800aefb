/*
 * Notifies that authorization finished. The transaction id comes from the shared transaction; the
 * approved amount, auth code, result and response text come from a Payment; an auth entity is also
 * carried. The payment and auth entity live in a static nested holder. Reading copies Trans_Id
 * into the transaction and passes the current holder as the parse target. Writing rebuilds the
 * body from the auth entity and the payment's own fields. The reply is a generic
 * CommerceTriggerResponse named by RESP_NAME.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationCompletedNotification extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_NOTIFIES_AUTHORIZATION_COMPLETED";
	public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_AUTHORIZATION_COMPLETED";
    private static final String TAG = AuthorizationCompletedNotification.class.getSimpleName();
    private AuthorizationCompletedHolder mAuthorizationCompletedHolder = new AuthorizationCompletedHolder();

	/**
	 * Replaces the whole payment, so all four payment-based getters change with it; the Payment
	 * itself has no getter here.
	 */
	public void setPayment(Payment payment)
	{
        this.mAuthorizationCompletedHolder.mPayment = payment;
	}

	public String getTransactionId()
	{
		Transaction transaction = getTransaction();
		if (transaction != null) {
			return transaction.getTransactionId();
		} else {
			return null;
		}
	}

	/**
	 * Each payment-based getter returns null when no payment has been set or parsed.
	 */
	public BigDecimal getApprovedAmount()
	{
		Payment payment = this.mAuthorizationCompletedHolder.mPayment;
		if (payment != null) {
			return payment.getPaymentAmount();
		} else {
			return null;
		}
	}

	public String getAuthCode()
	{
		Payment payment = this.mAuthorizationCompletedHolder.mPayment;
		if (payment != null) {
			return payment.getAuthCode();
		} else {
			return null;
		}
	}

	public String getAuthResult()
	{
		Payment payment = this.mAuthorizationCompletedHolder.mPayment;
		if (payment != null) {
			// The result is reported as the enum constant's name, so renaming a constant changes
			// the text callers receive.
			Payment.AuthorizationResult authResult = payment.getAuthResult();
			if (authResult == Payment.AuthorizationResult.USER_CANCELLED) {
				// a user-cancelled payment is reported as ABORTED
				return "ABORTED";
			} else {
				// A payment without an auth result yields null.
				return authResult != null ? authResult.name() : null;
			}
		} else {
			return null;
		}
	}

	public String getAuthResponseText()
	{
		Payment payment = this.mAuthorizationCompletedHolder.mPayment;
		if (payment != null) {
			return payment.getAuthResponseText();
		} else {
			return null;
		}
	}

	public String getAuthEntity()
	{
		return this.mAuthorizationCompletedHolder.mAuthEntity;
	}

	public void setAuthEntity(String authEntity)
	{
        this.mAuthorizationCompletedHolder.mAuthEntity = authEntity;
	}

	@Override
	protected void setHandle(String handle)
	{
		super.setHandle(handle);
	}

	@Override
	protected String getAsJsonString()
	{
        setJsonObject(this.mAuthorizationCompletedHolder.buildToCpJson());
		return super.getAsJsonString();
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public CommerceTrigger generateResponse()
	{
		return new CommerceTriggerResponse(RESP_NAME);
	}

	@Override
	protected void populateMessageFromJson(JSONObject json)
	{
        super.populateMessageFromJson(json);

		// Trans_Id is applied only when a transaction exists and the key is present; otherwise the
		// transaction's id is left as it was.
		Transaction transaction = getTransaction();
		if (transaction != null) {
			String transactionId =
                    getJsonObject().optString("Trans_Id", null);
			if (transactionId != null) {
				transaction.setTransactionId(transactionId);
			}
		}
		// The current holder is the target, so in the holder's parse a missing Auth_Entity keeps
		// the value it had.
		this.mAuthorizationCompletedHolder =
				AuthorizationCompletedHolder.buildFromCpJson(getJsonObject(),
                        AuthorizationCompletedHolder.class, mAuthorizationCompletedHolder);

	}

	public static class AuthorizationCompletedHolder extends CPBaseParcel implements ICpToJson {

        private String mAuthEntity;
        private Payment mPayment;

        @Override
        public JSONObject buildToCpJson() {
            JSONObject returnObject = new JSONObject();
            try {
                // putOpt writes nothing for a null auth entity.
                returnObject.putOpt("Auth_Entity", mAuthEntity);
                if (mPayment != null) {
                    // The payment writes its fields straight into the same top-level object, so
                    // its keys sit beside Auth_Entity rather than under a nested key.
                    mPayment.writeToJson(returnObject);
                }
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }
            return returnObject;
        }

        @Override
        protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject cpJson,
                                                                                   CPEntityType deserializeInto) {
            AuthorizationCompletedHolder authorizationCompletedHolder;
            if (deserializeInto != null) {
                authorizationCompletedHolder = (AuthorizationCompletedHolder) deserializeInto;
            } else {
                authorizationCompletedHolder = this;
            }
            //Auth_Entity
            String authEntity = cpJson.optString("Auth_Entity", null);
            if (authEntity != null) {
                authorizationCompletedHolder.mAuthEntity = authEntity;
            }

            //mPayment
            authorizationCompletedHolder.mPayment = Payment.buildFromCpJson(cpJson, Payment.class, mPayment);
            // An unchecked cast, as in the other holders: the caller must ask for
            // AuthorizationCompletedHolder.
            return (CPEntityType)authorizationCompletedHolder;
        }
    }
}
