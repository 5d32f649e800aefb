/*
 * Carries an amount adjustment reply; generateResponse returns null. Reading builds the adjustment
 * from the parsed JSON body. setAdjustment stores the adjustment and rebuilds the body at once, so
 * the body follows the last non-null adjustment that was set.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.AmountAdjustment;

import org.json.JSONObject;

public class AmountAdjustmentResponse extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_RECEIVES_AMOUNT_ADJUSTMENT";
	private AmountAdjustment mAmountAdjustment;

	@Override
	protected void setHandle(String handle)
	{
		super.setHandle(handle);
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public CommerceTrigger generateResponse()
	{
		return null;
	}

	@Override
	protected void populateMessageFromJson(JSONObject json)
	{
        super.populateMessageFromJson(json);
		mAmountAdjustment =
		AmountAdjustment.buildFromCpJson(getJsonObject(), AmountAdjustment.class, null);
	}

	public AmountAdjustment getAdjustment()
	{
		return mAmountAdjustment;
	}

    public void setAdjustment(AmountAdjustment amountAdjustment) {
        this.mAmountAdjustment = amountAdjustment;
        // A null adjustment clears the field but leaves the previous body in place.
        if (amountAdjustment != null) {
            setJsonObject(amountAdjustment.buildToCpJson());
        }
    }
}
