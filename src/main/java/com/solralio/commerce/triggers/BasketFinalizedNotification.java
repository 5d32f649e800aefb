/*
 * Notifies that the basket is final. The getters read loyalty id, currency, merchandise, offers
 * and donations from the basket on the shared transaction, returning null when either one is
 * missing. Reading sets that basket to one built from the JSON body; writing rebuilds the body
 * from it. The reply is a generic CommerceTriggerResponse named by RESP_NAME.
 */
package com.solralio.commerce.triggers;

import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.Transaction;

import org.json.JSONObject;

public class BasketFinalizedNotification extends CommerceTrigger
{
	public static final String NAME = "CP_SYSTEM_NOTIFIES_BASKET_FINALIZED";
	public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_BASKET_FINALIZED";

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
		return new CommerceTriggerResponse(RESP_NAME);
	}

	/**
	 * Shared null guard for the basket getters.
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
	protected void populateMessageFromJson(JSONObject json)
	{
		super.populateMessageFromJson(json);
		Transaction trans = getTransaction();
		if (trans != null) {
            // Parsed only when a transaction exists; otherwise the basket in the body is not kept.
            trans.setBasket(Basket.buildFromCpJson(getJsonObject(), Basket.class, null));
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
				// unchanged.
				setJsonObject(basket.buildToCpJson());
			}
		}
		return super.getAsJsonString();
	}
}
