package com.solralio.commerce.payment;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.solralio.commerce.Status;
import com.solralio.commerce.entities.AmountTotals;
import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Modifier;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.OutputContent;

/**
 * Enables x/Stream APIs and integration applications to manage basket/consumer buffer state within the payment application.
 * <p> This class defines x/Stream APIs and integration applications within the payment application such that Register basket, Add/Remove/Modify merchandise,
 * Add/Remove/Modify offers, Add/Remove/Modify donations, retrieve Basket, retrieve Amount totals,
 * Start new Basket, Finalize Basket, Purge Basket methods are used to manage merchandise, offers and donations
 *  against transactions.</p>
 * A transaction will be associated with a basket and unique identifiers are used to associate a transaction with items in the basket.
 * Amount Totals are final and register and computer or POS should pass these totals to the payment application;
 * therefore the payment application will not attempt to compute tax or shipping.
 * </p>
 * <b>Std Payment Device POS Interaction Flows</b>
* <br/>
* <p> First, the Cashier will add merchandise associated with the customer’s basket items,if needed manages Offers and can even add/modify/remove Donations.
* At this point amount totals are available and will be passed to the x/Stream payment application. Then a transaction is initiated and
* Tender are collected from the basket to be applied to the transaction.
 * Once all the tender amounts are collected the finalize basket call is made indicating the basket is completed.
* The x/Stream payment solution establishes the basket and when the transaction is complete</p>
* <p>
* <b>Std Payment Device POS Interaction Flows</b>
* <br/>
* <p> First, the Cashier will add merchandise associated with the customer’s basket items,if needed manages Offers and can even add/modify/remove Donations.
* At this point amount totals are available and will be passed to the x/Stream payment application. Then a transaction is initiated and
* Tender are collected from the basket to be applied to the transaction.
 * Once all the tender amounts are collected the finalize basket call is made indicating the basket is completed.
* The x/Stream payment solution establishes the basket and when the transaction is complete</p>
 *<br/>
 * If the integration persists transaction details (Payment, Offers, Donations) received from process transaction
 * event call (Transaction Event: Offers Response, Donations Response, Tender Added Response)
 * the integration should call registerBasket only after the POS receives all tenders confirming the approval and prior to the transaction is completed.
 *  If the integration does not persist transaction details (Payment, Offers, Donations), call registerBasket (basket and amount totals) at any time.
* </p>
 *
 */
public class BasketManager implements IBasketManager {
	private final IBasketManager mProxy;
	private final String mSessionId;
	private static final String TAG = "BasketManager";
	
	/**
	 * Reads the session ID once, over the binder, at construction. If that call fails, the ID
	 * stays the empty string for the life of this object and is never re-read.
	 */
	BasketManager(IBasketManager proxy) {
		mProxy = proxy;
		String tempID = "";
		try {
			tempID = mProxy.getSessionId();
		} catch (RemoteException e) {
			Log.w(TAG, "Unable to determine the session ID.", e);
		}
		// Assigned outside the try so the final field is set exactly once on both the success and
		// the failure path.
		mSessionId = tempID;
	}
	
	/**
	 * Takes the session ID as given and makes no remote call, so construction can never fail on a
	 * dead binder.
	 */
	BasketManager(IBasketManager proxy, String sessionID) {
		mProxy = proxy;
		mSessionId = sessionID;
	}
	
	@Override
	public IBinder asBinder() {
		// Hands out the proxy's binder, so callers talking to this wrapper reach the same remote
		// service as the proxy.
		return mProxy.asBinder();
	}

	@Deprecated
	@SuppressWarnings("javadoc")
	public Status startBasket() {
		String msg = "Start basket method is deprecated.";
		return TransactionEvent.getGeneralSuccessEvent(null, msg);
	}
	/**
	 * Used to get the session ID
	 *
	 * @return the session ID
	 */
	public String getSessionId() {
		// Returns the cached value and never calls the service, so it stays usable after the
		// binder has died.
		Log.i(TAG,"SDK VFITS getSessionId.");
		return mSessionId;
	}


	/**
	 * Used to register basket for register.
	 * Depending on the use case items can be overridden in basket.
	 * e.g. This may be  used to register a basket retrieved by the retrieve basket API or
	 * if there is a basket change at POS.
	 *
	 * @param basket basket
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  registerBasket(final Basket basket,final  AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS registerBasket.");
		try {
			return mProxy.registerBasket(basket,amountTotals);
		} catch (RemoteException e) {			
			String msg = "Could not call registerBasket on service. " + e.getMessage();
			Log.e(TAG, msg);
    		// The returned message has no space before the exception text, unlike the logged one.
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call registerBasket on service." + e.getMessage());			
		}
	}
	
	/**
	 * Used to finalize basket for register and  delete contents from the persistent storage
	 *
	 * @return status
	 */
	public Status finalizeBasket() {
		Log.i(TAG,"SDK VFITS finalizeBasket.");
		try {
			return mProxy.finalizeBasket();
		} catch (RemoteException e) {
			String msg = "Could not call finalizeBasket on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call finalizeBasket on service." + e.getMessage());
		}
	}
	/**
	 * Used to purge basket for register
	 *
	 * @return the status
	 */
	public Status  purgeBasket(){
		Log.i(TAG,"SDK VFITS purgeBasket.");
		try {
			return mProxy.purgeBasket();
		} catch (RemoteException e) {
			String msg = "Could not call purgeBasket on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call purgeBasket on service." + e.getMessage());
		}
	}
	/**
	 * Used to retrieve basket objects (e.g. consumer buffer).
	 * This should only be used by POS which have a need to re-register the basket and not been manually updating it.
	 *
	 * @return basket the latest basket
	 */
	public Basket getBasket() {
		Log.i(TAG,"SDK VFITS getBasket.");
		try {
			return mProxy.getBasket();
		} catch (RemoteException e) {
			String msg = "Could not call getBasket on service. " + e.getMessage();
			Log.e(TAG, msg);
		}
		// Reached only after a RemoteException, because the try block returns on success.
		return null;
	}
	
	
	/**
	 * Used to retrieve  amount totals. This should only be used by POS which have a need to re-register the basket/amount totals 
	 * and has not been maintaining an updated set of AmountTotals through the integration APIs.
	 *
	 * @return amountTotals the latest amount totals
	 */
	public AmountTotals getCurrentAmountTotals() {
		Log.i(TAG,"SDK VFITS getCurrentAmountTotals.");
		try {
			return mProxy.getCurrentAmountTotals();
		} catch (RemoteException e) {
			String msg = "Could not call getCurrentAmountTotals on service. " + e.getMessage();
			Log.e(TAG, msg);
		}
		// Reached only after a RemoteException.
		return null;
	}
	/**
	 * Used to add  merchandise to the basket.
	 * Merchandise can be retrieved e.g. Look up or as part of a transactional event.
	 * If the basket contains a merchandise object added to the basket as a manual entry, it may be modified by the add merchandise request given a new merchandise uuid
	 * but matching upc and manual entry flag.
	 *
	 * @param merchandises merchandise for basket
	 * @param amountTotals  amount totals
	 * @return status
	 */
	public Status  addMerchandise(final Merchandise[] merchandises, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS addMerchandise.");
		try {
			return mProxy.addMerchandise(merchandises, amountTotals);
		} catch (RemoteException e) {
			String msg = "Could not call addMerchandises on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call addMerchandises on service." + e.getMessage());
		}
	}
	/**
	 * Used to add  merchandise to the basket.
	 * Merchandise can be retrieved e.g. Look up or as part of a transactional event.
	 * If the basket contains a merchandise object added to the basket as a manual entry, it may be modified by the add merchandise request given a new merchandise uuid
	 * but matching upc and manual entry flag.
	 *
	 * @param merchandiseItem merchandise to be added to basket
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status addMerchandise(final Merchandise merchandiseItem, final AmountTotals amountTotals) {
		// Wraps the single item in a one-element array so it takes the same remote path as the
		// array overload. A null item becomes an array holding null.
		Merchandise[] merchandiseArray = new Merchandise[]{merchandiseItem};
		return addMerchandise(merchandiseArray,amountTotals);
	}
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status  addMerchandise(final OutputContent merchandiseComplexObject){
		// Deprecated overload that only forwards to addMerchandiseContent.
		return addMerchandiseContent(merchandiseComplexObject);
	}
	/**
	 * Used to add  merchandise to the basket as a complex object.
	 * The OutputContent would be constructed from a function in x/Stream library.
	 *
	 * @param merchandiseComplexObject Merchandise Complex Object
	 * @return status
	 */
	@Deprecated
	public Status  addMerchandiseContent(final OutputContent merchandiseComplexObject){
		Log.i(TAG,"SDK VFITS addMerchandiseContent.");
		try {
    		return mProxy.addMerchandiseContent(merchandiseComplexObject);
    	} catch (RemoteException e) {	
    		String msg = "Could not call addMerchandiseContent on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call addMerchandiseContent on service." + e.getMessage());
    	}
	}
	/**
	 * Used to remove  merchandise from the basket.
	 *
	 * @param merchandises Merchandise array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status removeMerchandise(final Merchandise[] merchandises, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS removeMerchandise.");
		try {
			return mProxy.removeMerchandise(merchandises, amountTotals);
		} catch (RemoteException e) {
			String msg = "Could not call removeMerchandises on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call removeMerchandises on service." + e.getMessage());
		}
	}
	/**
	 * Used to remove  merchandise from the basket.
	 *
	 * @param merchandiseObj Merchandise to be removed from basket
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status removeMerchandise(final Merchandise merchandiseObj, final AmountTotals amountTotals) {
		// Wraps the item in a one-element array and delegates to the array overload.
		Merchandise[] merchandiseArray = new Merchandise[]{merchandiseObj};
		return removeMerchandise(merchandiseArray,amountTotals);		
	}
	/**
	 * Used to modify  merchandise to the basket. Merchandise identifier is required.
	 * Note: For manual entered items, a new uuid may be used that modifies all items that match upc (such as when a single upc has multiple merchandise)
	 * or may imply the removal of all merchandise which match the upc and specific uuids created with the manual entry flag.
	 *
	 * @param merchandises Merchandise array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status modifyMerchandise(final Merchandise[] merchandises,final  AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS modifyMerchandise.");
		try {
			return mProxy.modifyMerchandise(merchandises, amountTotals);
		} catch (RemoteException e) {			
			String msg = "Could not call modifyMerchandises on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call modifyMerchandises on service." + e.getMessage());			
		}
	}
	/**
	 * Used to modify  merchandise to the basket. Merchandise identifier is required.
	 * Note: For manual entered items, a new uuid may be used that modifies all items that match upc (such as when a single upc has multiple merchandise)
	 * or may imply the removal of all merchandise which match the upc and specific uuids created with the manual entry flag.
	 *
	 * @param merchandiseItem Merchandise to be modified in basket
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status modifyMerchandise(final Merchandise merchandiseItem,final AmountTotals amountTotals) {
		// Wraps the item in a one-element array and delegates to the array overload.
		Merchandise[] merchandiseArray = new Merchandise[]{merchandiseItem};
		return modifyMerchandise(merchandiseArray,amountTotals);		
	}
	/**
	 * Used to add a modifier to a specified merchandise in the basket.
	 * The merchandise is required, for the resulting basket to not exceed 50 attached modifiers.
	 * Note: x/Stream will trim the merchandise in the basket to respect the maximum of 50 modifiers.
	 *
	 * @param modifier Modifier object to be added to merchandise
	 * @param merchandise Merchandise to be modified in basket
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status addModifierToMerchandise(final Modifier modifier,final  Merchandise merchandise, final AmountTotals amountTotals) {
		Log.i(TAG,"SDK VFITS addModifierToMerchandise.");
		// If attachModifier refuses the modifier, nothing is sent to the service.
		if (merchandise.attachModifier(modifier))
		{
			Status status = modifyMerchandise(merchandise,amountTotals);
			// Zero is treated as success here. Any other status, including a remote-failure
			// status, is collapsed into the generic error below and its original message is lost.
			if (status.getStatus() == 0)
				return TransactionEvent.getGeneralSuccessEvent(getSessionId(), "Modifier added.");
		} 
		// If the remote modify fails, the modifier is still attached to the caller's local
		// merchandise object.
		return TransactionEvent.getGeneralErrorEvent(getSessionId(), "Unable to add to merchandise.");
	}
	
	/**
	 * Removes an existing modifier object inside the merchandise.
	 * The modifier uuid is shared between x/Stream and the POS software,
	 * but depending on the integration, checking the modifier object contents may be required.
	 *
	 * @param modifier Modifier object to be removed from merchandise
	 * @param merchandise Merchandise to be modified in basket
	 * @param amountTotals  Amount Totals
	 * @return status
	 */
	public Status removeModifierFromMerchandise(final Modifier modifier,final  Merchandise merchandise,final  AmountTotals amountTotals) {
		Log.i(TAG,"SDK VFITS removeModifierFromMerchandise.");
		// The local removal happens before the remote call and is not undone if that call fails.
		if (merchandise.removeModifier(modifier))
		{
			Status status = modifyMerchandise(merchandise,amountTotals);
			// Only a status of zero counts as success, so any other outcome returns the generic
			// error below.
			if (status.getStatus() == 0)
				return TransactionEvent.getGeneralSuccessEvent(getSessionId(), "Modifier removed.");
		} 
		return TransactionEvent.getGeneralErrorEvent(getSessionId(), "Unable to remove from merchandise.");
	}
	/**
	 * Used to add Offer to the basket.
	 *
	 * @param offer Offer
	 * @param amountTotals  Amount Totals
	 * @return status
	 */
	public Status  addOffer(final Offer offer, final AmountTotals amountTotals){
		// Wraps the offer in a one-element array and delegates to addOffers.
		Offer[] offers = new Offer[]{offer};
		return addOffers(offers,amountTotals); 	
	}
	/**
	 * Used to add Offers to the basket.
	 *
	 * @param offers Offer array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  addOffers(final Offer[] offers, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS addOffers.");
		try {
    		return mProxy.addOffers(offers,amountTotals);
    	} catch (RemoteException e) {	 
    		String msg = "Could not call addOffers on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call addOffers on service." + e.getMessage());
    	} 
	}
	/**
	 * Used to remove Offer from the basket.
	 *
	 * @param offer Offer to be removed
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  removeOffer(final Offer offer, final AmountTotals amountTotals){
		// Wraps the offer in a one-element array and delegates to removeOffers.
		Offer[] offers = new Offer[]{offer};
		return removeOffers(offers,amountTotals); 	
	}
	/**
	 * Used to remove Offers from the basket.
	 *
	 * @param offers Offer array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  removeOffers(final Offer[] offers, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS removeOffers.");
		try {
    		return mProxy.removeOffers(offers,amountTotals);
    	} catch (RemoteException e) {	 
    		String msg = "Could not call removeOffers on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call removeOffers on service." + e.getMessage());
    	} 
	}
	/**
	 * Used to modify Offer to the basket.
	 *
	 * @param offer Offer
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  modifyOffer(final Offer offer, final AmountTotals amountTotals){
		// Wraps the offer in a one-element array and delegates to modifyOffers.
		Offer[] offers = new Offer[]{offer};
		return modifyOffers(offers,amountTotals); 	
	}
	/**
	 * Used to modify Offers to the basket.
	 *
	 * @param offers Offer array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  modifyOffers(final Offer[] offers, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS modifyOffers.");
		try {
    		return mProxy.modifyOffers(offers,amountTotals);
    	} catch (RemoteException e) {	 
    		String msg = "Could not call modifyOffers on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call modifyOffers on service." + e.getMessage());
    	} 
	}
	/**
	 * Used to add a Donation to the basket.
	 *
	 * @param donation Donation
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status   addDonation(final Donation donation, final AmountTotals amountTotals){
		// Wraps the donation in a one-element array and delegates to addDonations.
		Donation[] donations = new Donation[]{donation};
		return addDonations(donations,amountTotals); 
	}
	/**
	 * Used to add Donations to the basket.
	 *
	 * @param donations Donation array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status   addDonations(final Donation[] donations, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS addDonations.");
		try {
    		return mProxy.addDonations(donations,amountTotals);
    	} catch (RemoteException e) {	
    		String msg = "Could not call addDonations on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call addDonations on service." + e.getMessage());
    	} 
	}
	/**
	 * Used to remove Donation from the basket.
	 *
	 * @param donation Donation
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  removeDonation(final Donation donation, final AmountTotals amountTotals){
		// Wraps the donation in a one-element array and delegates to removeDonations.
		Donation[] donations = new Donation[]{donation};
		return removeDonations(donations, amountTotals); 	
	}
	/**
	 * Used to remove Donations from the basket.
	 *
	 * @param donations Donation array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  removeDonations(final Donation[] donations, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS removeDonations.");
		try {
    		return mProxy.removeDonations(donations,amountTotals);
    	} catch (RemoteException e) {	 
    		String msg = "Could not call removeDonations on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call removeDonations on service." + e.getMessage());
    	} 
	}
	/**
	 * Used to modify Donation to the basket.
	 *
	 * @param donation Donation
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  modifyDonation(final Donation donation, final AmountTotals amountTotals){
		// Wraps the donation in a one-element array and delegates to modifyDonations.
		Donation[] donations = new Donation[]{donation};
		return modifyDonations(donations,amountTotals); 	
	}
	/**
	 * Used to modify Donations to the basket.
	 *
	 * @param donations Donation array
	 * @param amountTotals Amount Totals
	 * @return status
	 */
	public Status  modifyDonations(final Donation[] donations, final AmountTotals amountTotals){
		Log.i(TAG,"SDK VFITS modifyDonations.");
		try {
    		return mProxy.modifyDonations(donations,amountTotals);
    	} catch (RemoteException e) {	 
    		String msg = "Could not call modifyDonations on service. " + e.getMessage();
			Log.e(TAG, msg);
    		return TransactionEvent.getGeneralErrorEvent(getSessionId(),"Could not call modifyDonations on service." + e.getMessage());
    	} 
	}	
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status registerBasket(Basket basket) {
		// Old callers that pass no totals get the unset-totals value from AmountTotals. The same
		// applies to the deprecated overloads below.
		return this.registerBasket(basket, AmountTotals.getUnsetAmountTotals());
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status addMerchandise(Merchandise merchandiseItem) {
		return this.addMerchandise(merchandiseItem, AmountTotals.getUnsetAmountTotals());
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status removeMerchandise(Merchandise merchandiseObj) {
		return this.removeMerchandise(merchandiseObj, AmountTotals.getUnsetAmountTotals()); 
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status modifyMerchandise(Merchandise merchandiseItem) {
		return this.modifyMerchandise(merchandiseItem, AmountTotals.getUnsetAmountTotals());
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status addModifierToMerchandise(Modifier modifier, Merchandise merchandise) {
		return this.addModifierToMerchandise(modifier, merchandise, AmountTotals.getUnsetAmountTotals());
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status removeModifierFromMerchandise(Modifier modifier, Merchandise merchandise) {
		return this.removeModifierFromMerchandise(modifier, merchandise, AmountTotals.getUnsetAmountTotals());
	}	
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status addModifierToMerchandise(Modifier modifier) {
		final String msg = "Deprecated method.";
		return TransactionEvent.getGeneralErrorEvent(getSessionId(), msg);
	}
	
	@Deprecated
	@SuppressWarnings("javadoc")
	public Status removeModifierFromMerchandise(Modifier modifier) {
		final String msg = "Deprecated method.";
		return TransactionEvent.getGeneralErrorEvent(getSessionId(), msg);
	}
}
