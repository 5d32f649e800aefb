/*
 * A reply carrying a basket adjustment; generateResponse returns null. Reading passes the current
 * adjustment as the parse target. setBasketAdjustment stores an adjustment and rebuilds the body
 * at once.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.BasketAdjustment;

import org.json.JSONObject;

public class BasketAdjustmentResponse extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_RECEIVES_BASKET_ADJUSTMENT";
	private BasketAdjustment mBasketAdjustment;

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
	protected void populateMessageFromJson(JSONObject e)
	{
		super.populateMessageFromJson(e);
		mBasketAdjustment =
                BasketAdjustment.buildFromCpJson(getJsonObject(), BasketAdjustment.class, mBasketAdjustment);
	}

	public void setBasketAdjustment(BasketAdjustment adjustment)
	{
		mBasketAdjustment = adjustment;
		// A null argument becomes a new adjustment marked unadjusted, so the body is always
		// rebuilt and getBasketAdjustment returns non-null after this call.
		if (mBasketAdjustment == null) {
			mBasketAdjustment = new BasketAdjustment();
			mBasketAdjustment.setBasketAdjusted(false);
		}
		setJsonObject(mBasketAdjustment.buildToCpJson());
	}

	public BasketAdjustment getBasketAdjustment()
	{
		return mBasketAdjustment;
	}

}
