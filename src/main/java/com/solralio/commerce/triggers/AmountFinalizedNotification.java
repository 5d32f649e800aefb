/*
 * Notifies that a transaction amount is final, carrying a currency and five amounts (initial,
 * adjusted, gratuity, final and already approved) in a static nested holder. Reading passes the
 * existing holder as the target of the parse. Writing rebuilds the body from the holder whenever
 * the JSON string is requested. The reply is a generic CommerceTriggerResponse named by RESP_NAME.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.ICpToJson;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountFinalizedNotification extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_NOTIFIES_AMOUNT_FINALIZED";
	public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_AMOUNT_FINALIZED";
	private static final String TAG = AmountFinalizedNotification.class.getSimpleName();
	/**
	 * Created up front so the setters work before any JSON has been read, and so there is an
	 * existing holder to hand to the parse as its target.
	 */
	private AmountFinalizedHolder mAmountFinalizedHolder = new AmountFinalizedHolder();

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

    public String getCurrency() {
        return this.mAmountFinalizedHolder.mCurrency;
    }

    public void setCurrency(String mCurrency) {
        this.mAmountFinalizedHolder.mCurrency = mCurrency;
    }

    public BigDecimal getInitialAmount() {
        return this.mAmountFinalizedHolder.mInitialAmount;
    }

    public void setInitialAmount(BigDecimal mInitialAmount) {
        this.mAmountFinalizedHolder.mInitialAmount = mInitialAmount;
    }

    public BigDecimal getAdjustedAmount() {
        return this.mAmountFinalizedHolder.mAdjustedAmount;
    }

    public void setAdjustedAmount(BigDecimal mAdjustedAmount) {
        this.mAmountFinalizedHolder.mAdjustedAmount = mAdjustedAmount;
    }

    public BigDecimal getGratuityAmount() {
        return this.mAmountFinalizedHolder.mGratuityAmount;
    }

    public void setGratuityAmount(BigDecimal mGratuityAmount) {
        this.mAmountFinalizedHolder.mGratuityAmount = mGratuityAmount;
    }

    public BigDecimal getFinalAmount() {
        return this.mAmountFinalizedHolder.mFinalAmount;
    }

    public void setFinalAmount(BigDecimal mFinalAmount) {
        this.mAmountFinalizedHolder.mFinalAmount = mFinalAmount;
    }

    public BigDecimal getAlreadyApprovedAmount() {
        return this.mAmountFinalizedHolder.mAlreadyApprovedAmount;
    }

    public void setAlreadyApprovedAmount(BigDecimal mAlreadyApprovedAmount) {
        this.mAmountFinalizedHolder.mAlreadyApprovedAmount = mAlreadyApprovedAmount;
    }

	@Override
	protected void populateMessageFromJson(JSONObject json)
	{
        super.populateMessageFromJson(json);
		// The current holder is the deserialization target. In the holder's own buildFromCpJson a
		// given target is filled in place, and only keys present in the JSON overwrite its fields.
		mAmountFinalizedHolder =
		AmountFinalizedHolder.buildFromCpJson(getJsonObject(),
				AmountFinalizedHolder.class, mAmountFinalizedHolder);
	}

    @Override
    protected String getAsJsonString() {
        // Each serialization rebuilds the body from the holder, so values set through the setters
        // reach the JSON only here.
        setJsonObject(mAmountFinalizedHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    /**
     * Holds the six fields and converts them to and from the wire JSON, where every amount travels
     * as a string.
     */
    public static class AmountFinalizedHolder extends CPBaseParcel implements ICpToJson {

        private static final String CP_FIELD_CURRENCY = "Currency";
        private static final String CP_FIELD_INITIAL_AMOUNT = "Initial_Amount";
        private static final String CP_FIELD_ADJUSTED_AMOUNT = "Adjusted_Amount";
        private static final String CP_FIELD_GRATUITY_AMOUNT = "Gratuity_Amount";
        private static final String CP_FIELD_FINAL_AMOUNT = "Final_Amount";
        private static final String CP_FIELD_ALREADY_APPROVED_AMOUNT = "Already_Approved_Amount";
        private String mCurrency;
        private BigDecimal mInitialAmount;
        private BigDecimal mAdjustedAmount;
        private BigDecimal mGratuityAmount;
        private BigDecimal mFinalAmount;
        private BigDecimal mAlreadyApprovedAmount;

        @Override
        public JSONObject buildToCpJson() {
            JSONObject returnObject = new JSONObject();

            try {
                returnObject.put(CP_FIELD_CURRENCY, mCurrency);
                // Amounts go out as the string of their double value, so the BigDecimal scale is
                // lost: 10.50 becomes "10.5" and 5 becomes "5.0". A null field puts null, which
                // removes the key, and the same holds for a null currency.
                returnObject.put(CP_FIELD_INITIAL_AMOUNT, mInitialAmount != null
                        ? String.valueOf(mInitialAmount.doubleValue()) : null);
                returnObject.put(CP_FIELD_ADJUSTED_AMOUNT, mAdjustedAmount != null
                        ? String.valueOf(mAdjustedAmount.doubleValue()) : null);
                returnObject.put(CP_FIELD_GRATUITY_AMOUNT, mGratuityAmount != null
                        ? String.valueOf(mGratuityAmount.doubleValue()) : null);
                returnObject.put(CP_FIELD_FINAL_AMOUNT, mFinalAmount != null
                        ? String.valueOf(mFinalAmount.doubleValue()) : null);
                returnObject.put(CP_FIELD_ALREADY_APPROVED_AMOUNT, mAlreadyApprovedAmount != null
                        ? String.valueOf(mAlreadyApprovedAmount.doubleValue()) : null);

            } catch (JSONException e) {
                // On a failed put the object built so far is still returned.
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }

            return returnObject;
        }

        @Override
        public <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject cpJson,
                                                                                CPEntityType deserializeInto)
        {
            AmountFinalizedHolder amountFinalizedHolder;
            // With no target the holder fills itself, so the result is either the given target or
            // this instance.
            if (deserializeInto != null) {
                amountFinalizedHolder = (AmountFinalizedHolder) deserializeInto;
            } else {
                amountFinalizedHolder = this;
            }
            // Each field is overwritten only when its key is present. An absent key leaves the
            // value the target already held, so a body with only Final_Amount changes just that
            // field.
            String currency = cpJson.optString(CP_FIELD_CURRENCY, null);
            if (currency != null) {
                amountFinalizedHolder.mCurrency = currency;
            }
            String initialAmount = cpJson.optString(CP_FIELD_INITIAL_AMOUNT, null);
            if (initialAmount != null) {
                // No try block surrounds these parses, so if parseAmount throws, the earlier
                // fields are already updated and the later ones stay untouched.
                amountFinalizedHolder.mInitialAmount = ConversionUtility.parseAmount(initialAmount);
            }
            String adjustedAmount = cpJson.optString(CP_FIELD_ADJUSTED_AMOUNT, null);
            if (adjustedAmount != null) {
                amountFinalizedHolder.mAdjustedAmount = ConversionUtility.parseAmount(adjustedAmount);
            }
            String gratuityAmount = cpJson.optString(CP_FIELD_GRATUITY_AMOUNT, null);
            if (gratuityAmount != null) {
                amountFinalizedHolder.mGratuityAmount = ConversionUtility.parseAmount(gratuityAmount);
            }
            String finalAmount = cpJson.optString(CP_FIELD_FINAL_AMOUNT, null);
            if (finalAmount != null) {
                amountFinalizedHolder.mFinalAmount = ConversionUtility.parseAmount(finalAmount);
            }
            String alreadyApprovedAmount = cpJson.optString(CP_FIELD_ALREADY_APPROVED_AMOUNT, null);
            if (alreadyApprovedAmount != null) {
                amountFinalizedHolder.mAlreadyApprovedAmount = ConversionUtility.parseAmount(alreadyApprovedAmount);
            }
            // The cast is unchecked. A caller expecting a type other than AmountFinalizedHolder
            // gets a ClassCastException where it uses the result.
            return (CPEntityType) amountFinalizedHolder;
        }
    }
}
