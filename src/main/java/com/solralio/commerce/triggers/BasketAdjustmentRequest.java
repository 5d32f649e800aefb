/*
 * Requests basket adjustments. The basket lives on the shared transaction, and the getters read
 * loyalty id, currency, merchandise, offers and donations from it, returning null when the
 * transaction or the basket is missing. Reading replaces the transaction's basket with one built
 * from the JSON body; writing rebuilds the body from that basket. generateResponse builds a
 * default reply that hands back the basket's offers and donations and is marked unadjusted.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.BasketAdjustment;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.Transaction;

import java.util.Arrays;

import org.json.JSONObject;

public class BasketAdjustmentRequest extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_REQUESTS_BASKET_ADJUSTMENT";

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

	/**
	 * Shared null guard for the basket getters and for generateResponse.
	 */
	private Basket getBasket()
	{
		Transaction transaction = getTransaction();
		if (transaction != null)
			return transaction.getBasket();
		else
			return null;
	}

	public String getLoyaltyId()
	{
		Basket basket = getBasket();
		return basket != null ? basket.getLoyaltyId() : null;
	}

	public String getCurrency()
	{
		Transaction transaction = getTransaction();
		return transaction != null ? transaction.getCurrency() : null;
	}

	public Merchandise[] getMerchandises()
	{
		Basket basket = getBasket();
		return basket != null ? basket.getMerchandises() : null;
	}

	public Offer[] getOffers()
	{
		Basket basket = getBasket();
		return basket != null ? basket.getOffers() : null;
	}

	public Donation[] getDonations()
	{
		Basket basket = getBasket();
		return basket != null ? basket.getDonations() : null;
	}

	@Override
	public CommerceTrigger generateResponse()
	{

		BasketAdjustment adjustment = new BasketAdjustment();
		Basket basket = getBasket();
		if (basket != null) {
			// Arrays.asList rejects a null array, so the basket's offers and donations must be
			// non-null here.
			adjustment.addOffers(Arrays.asList(basket.getOffers()));
			adjustment.addDonations(Arrays.asList(basket.getDonations()));
		}
		// Marked unadjusted because the reply only echoes the basket's offers and donations.
		adjustment.setBasketAdjusted(false);

		BasketAdjustmentResponse resp = new BasketAdjustmentResponse();
		// The handle is copied so the reply matches this request.
		resp.setHandle(getHandle());
		resp.setBasketAdjustment(adjustment);
		return resp;
	}

	@Override
	protected void populateMessageFromJson(JSONObject json)
	{
        super.populateMessageFromJson(json);
		Transaction trans = getTransaction();
		// Without a transaction the parsed basket is dropped.
		if (trans != null) {
            JSONObject jsonObject = getJsonObject();
            trans.setBasket(Basket.buildFromCpJson(jsonObject, Basket.class, null));
        }
	}

	@Override
	protected String getAsJsonString()
	{
		Transaction transaction = getTransaction();
		if (transaction != null) {
			Basket basket = transaction.getBasket();
			if (basket != null) {
				// With no transaction or basket, the body currently held by the base class is sent
				// as it is.
				setJsonObject(basket.buildToCpJson());
			}
		}
		return super.getAsJsonString();
	}

}
