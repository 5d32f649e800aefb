package com.solralio.commerce.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment entity.
 */

public class Payment extends CPBaseParcel implements Parcelable {

	/**
	 * Payment types.
	 */
	public enum PaymentType {
		CASH,
		CREDIT,
		DEBIT,
		STORED_VALUE,
		EBT,
		ALTERNATE,
		CHECK,
		MOBILE
	};

	/**
	 * Authorization methods.
	 */
	public enum AuthorizationMethod {
		/** Personal Identification Number. */
		PIN,
		/** Signature. */
		SIGNATURE,
		/** Identification. */
		ID,
		/** Other. */
		OTHER,
		/** None. */
		NONE
	};

	/**
	 * Authorization results.
	 */
	public enum AuthorizationResult {
		AUTHORIZED_ONLINE,
		AUTHORIZED_OFFLINE,
		REJECTED_ONLINE,
		REJECTED_OFFLINE,
		USER_CANCELLED,
		CANCELLED_EXTERNALLY,
		AUTHORIZED_EXTERNALLY,
		CASH_VERIFIED,
		VOIDED,
		VOID_DECLINED,
		REFUNDED,
		REFUND_DECLINED,
		IN_PROGRESS
	}

	/** Payment ID determined by the payment system. */
	private String mPaymentId;

	/** ID of the corresponding payment as reported by the external device. */
	private String mLocalPaymentId;

	/** Invoice identifier. Can be changed only once.  */
	private String mInvoice;

	/** Venue where the payment was initiated. */
	private String mVenue;

	/** Lane where the payment was initiated. */
	private String mLane;

	/** Cashier ID, if supplied by external device. */
	private String mCashierId;

	/** Payment type (credit, debit, EBT, check, stored value). */
	private PaymentType mPaymentType;

	/** Payment method: brand of a card (e.g. Visa, Square...). */
	private String mPaymentMethod;

	/** Authorization method. */
	private AuthorizationMethod mAuthorizationMethod;

	/** Authorization result. */
	private AuthorizationResult mAuthResult;

	/** Authorization code. */
	private String mAuthCode;

	/** Authorization response text returned by the host. */
	private String mAuthResponseText;

	/** Card information retrieved by the payment terminal. */
	private CardInformation mCardInformation;

	/** Receipt(s) for payment. */
	private HashMap<Integer, Receipt> mReceipts;

	/** Application specific data. */
	private String mAppSpecificData;

	/** Requested payment amount. */
	private BigDecimal mRequestedPaymentAmount;

	/** Payment amount. */
	private BigDecimal mPaymentAmount;

	/** Gratuity amount (tip). */
	private BigDecimal mGratuityAmount;

	/** Tax amount. */
	private BigDecimal mTaxAmount;

	/** Cashback amount. */
	private BigDecimal mCashbackAmount;

	/** Redeemed units (e.g. points). */
	private String mRedeemedUnits;

	/** Customer signature. */
	private Bitmap mSignature;

	/** Timestamp as returned by the payment terminal or the remote payment system. */
	private String mTimestamp;

	/** Requested card presentation methods. */
	private CardInformation.PresentationMethod[] mRequestedCardPresentationMethods;

	/**
	 * This field is neither parcelled nor serialized to JSON here.
	 */
	private AuthorizationMethod[] mRequestedAuthorizationMethods;

	/** Payment ID of the payment being refunded or voided. */
	private String mReferencePaymentId;

	/** ID of the corresponding payment being refunded or voided as reported by the external device. */
	private String mReferenceLocalPaymentId;

	public Payment() {
		// The capacity of 2 suits the usual pair of receipt types, 0 and 1, which getReceipt
		// prefers.
		mReceipts = new HashMap<Integer, Receipt>(2);
	}

	/**
	 * Sets invoice identifier. May be only set once.
	 * @param invoice invoice identifier
	 */
	public void setInvoice(final String invoice) {
		// The first non-empty invoice wins. While the field is null or empty, any value, including
		// null, may still be assigned.
		if (TextUtils.isEmpty(mInvoice)) {
			mInvoice = invoice;
		}
	}

	public void setRequestedAmountTotals(final AmountTotals amounts) {

		// A null or unset totals object clears all three amounts, so stale values from an earlier
		// request do not remain.
		if(amounts == null || amounts.isUnset()) {
			setRequestedPaymentAmount(null);
			setTaxAmount(null);
			setGratuityAmount(null);
		}
		else {
			setRequestedPaymentAmount(amounts.getRunningTotal());
			setTaxAmount(amounts.getRunningTax());
			setGratuityAmount(amounts.getRunningGratuity());
		}

	}

	/**
	 * The first argument to setAmounts is null, so the result carries no value for that slot.
	 */
	public AmountTotals getRequestedAmountTotals() {
		AmountTotals totals = new AmountTotals();
		// The running total maps to the requested payment amount, matching
		// setRequestedAmountTotals.
		totals.setAmounts(null, getTaxAmount(), getGratuityAmount(), getRequestedPaymentAmount());
		return totals;
	}

	/**
	 * Preference order is receipt type 0, then 1, then any other stored receipt. Iteration order
	 * over the rest is unspecified. Returns null when there are no receipts.
	 */
	public Receipt getReceipt() {
		if(mReceipts.size() > 0)
		{
			if(mReceipts.containsKey(0))
			{
				return mReceipts.get(0);
			}
			else if(mReceipts.containsKey(1))
			{
				return mReceipts.get(1);
			}
			else
			{
				// Send back the first receipt in the list.
				return mReceipts.values().iterator().next();
			}
		}
		return null;
	}

	/**
	 * Receipts are keyed by type, so a second receipt of the same type replaces the first. A null
	 * receipt throws.
	 */
	void setReceipt(Receipt receipt) {
		mReceipts.put(receipt.getReceiptType(), receipt);
	}

	/**
	 * Return the Receipt of the given type, or null if it doesn't exist.
	 *
	 * @param receiptType receipt type
	 * @return receipt of the given type, or null
	 */
	public Receipt getReceipt(int receiptType) {
		if(mReceipts.containsKey(receiptType)) {
			return mReceipts.get(receiptType);
		}
		return null;
	}

	public Payment(Parcel in, int parcelVersion) {
		super(in, parcelVersion);
		// Fields are read in exactly the order writeToParcel writes them. Any reorder, insertion
		// or version gate here must be mirrored there.
		mPaymentId = in.readString();
		mLocalPaymentId = in.readString();
		mInvoice = in.readString();
		mVenue = in.readString();
		mLane = in.readString();
		mCashierId = in.readString();
		mPaymentType = ConversionUtility.readEnumFromParcel(in, PaymentType.class);
		mPaymentMethod = in.readString();
		mAuthorizationMethod = ConversionUtility.readEnumFromParcel(in, AuthorizationMethod.class);
		mAuthResult = ConversionUtility.readEnumFromParcel(in, AuthorizationResult.class);
		mAuthCode = in.readString();
		mAuthResponseText = in.readString();
		ClassLoader cl = CardInformation.class.getClassLoader();
		mCardInformation = in.readParcelable(cl);
		mAppSpecificData = in.readString();
		mRequestedPaymentAmount = ConversionUtility.readBigDecimalFromParcel(in);
		mPaymentAmount = ConversionUtility.readBigDecimalFromParcel(in);
		mGratuityAmount = ConversionUtility.readBigDecimalFromParcel(in);
		mTaxAmount = ConversionUtility.readBigDecimalFromParcel(in);
		mCashbackAmount = ConversionUtility.readBigDecimalFromParcel(in);
		mRedeemedUnits = in.readString();
		// A fresh map is needed because field initializers and the default constructor do not run
		// for this constructor, and readMap fills an existing map.
		mReceipts = new HashMap<Integer, Receipt>(2);
		cl = Receipt.class.getClassLoader();
		in.readMap(mReceipts, cl);
		mSignature = in.readParcelable(Bitmap.class.getClassLoader());
		mTimestamp = in.readString();
		// Presentation methods are only present in parcels of version 8 and later, so older
		// parcels leave this field null.
		if (getParcelVersion() >= 8)
			mRequestedCardPresentationMethods = ConversionUtility.readEnumArrayFromParcel(in, CardInformation.PresentationMethod.class);
		// Reference IDs exist only in parcels newer than version 12. This check must match the one
		// in writeToParcel, or later fields are read from the wrong offset.
		if (getParcelVersion() > 12) {
			mReferencePaymentId = in.readString();
			mReferenceLocalPaymentId = in.readString();

		}
	}

	@Override
	public void setParcelVersion(final int version) {
		super.setParcelVersion(version);
		// The version is pushed down to nested parcelables so that they write a layout matching
		// this parcel's version.
		if (getCardInformation() != null)
			getCardInformation().setParcelVersion(version);
		if (mReceipts != null)
			for (final Receipt r : mReceipts.values())
				r.setParcelVersion(version);
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		super.writeToParcel(out, flags);
		out.writeString(mPaymentId);
		out.writeString(mLocalPaymentId);
		out.writeString(mInvoice);
		out.writeString(mVenue);
		out.writeString(mLane);
		out.writeString(mCashierId);
		// Parcels before version 9 have no MOBILE constant, so MOBILE is sent as ALTERNATE. Only
		// the written value changes; the field keeps MOBILE.
		if (getParcelVersion() < 9 && mPaymentType == PaymentType.MOBILE)
			ConversionUtility.writeEnumToParcel(out, PaymentType.ALTERNATE);
		else
			ConversionUtility.writeEnumToParcel(out, mPaymentType);
		out.writeString(mPaymentMethod);
		ConversionUtility.writeEnumToParcel(out, mAuthorizationMethod);
		// Unlike the payment type mapping, these downgrades overwrite mAuthResult itself. After
		// writing a version 4 parcel, a CASH_VERIFIED payment reads back locally as
		// AUTHORIZED_EXTERNALLY.
		if (getParcelVersion() < 5) {
			if (mAuthResult == AuthorizationResult.CASH_VERIFIED)
				mAuthResult = AuthorizationResult.AUTHORIZED_EXTERNALLY;
			else if (mAuthResult == AuthorizationResult.CANCELLED_EXTERNALLY)
				mAuthResult = AuthorizationResult.USER_CANCELLED;
		}
		// This also rewrites the field in place, so IN_PROGRESS is lost on this object once a
		// pre-9 parcel has been written.
		if (getParcelVersion() < 9 && mAuthResult == AuthorizationResult.IN_PROGRESS) {
			// legacy parcels don't support IN_PROGRESS
			mAuthResult = AuthorizationResult.AUTHORIZED_OFFLINE;
		}
		ConversionUtility.writeEnumToParcel(out, mAuthResult);
		out.writeString(mAuthCode);
		out.writeString(mAuthResponseText);
		out.writeParcelable(mCardInformation, flags);
		out.writeString(mAppSpecificData);
		ConversionUtility.writeBigDecimalToParcel(mRequestedPaymentAmount, out);
		ConversionUtility.writeBigDecimalToParcel(mPaymentAmount, out);
		ConversionUtility.writeBigDecimalToParcel(mGratuityAmount, out);
		ConversionUtility.writeBigDecimalToParcel(mTaxAmount, out);
		ConversionUtility.writeBigDecimalToParcel(mCashbackAmount, out);
		out.writeString(mRedeemedUnits);
		out.writeMap(mReceipts);
		out.writeParcelable(mSignature, flags);
		out.writeString(mTimestamp);
		if (getParcelVersion() >= 8)
			ConversionUtility.writeEnumArrayToParcel(out, mRequestedCardPresentationMethods);
		if (getParcelVersion() > 12) {
			out.writeString(mReferencePaymentId);
			out.writeString(mReferenceLocalPaymentId);
		}
	}

	public static final Parcelable.Creator<Payment> CREATOR = new BaseParcel.ParcelCreator<Payment>() {

		@Override
		public Payment createFromParcel(final Parcel in) {
			Payment result = null;

			// The base creator may already produce a complete Payment. Otherwise the remaining
			// data is read with the recommended parcel version.
			final BaseParcel base = super.createFromParcel(in);
			if(base != null && Payment.class.isInstance(base)) {
				result = (Payment)base;
			}
			else {
				result = new Payment(in, getRecommendedParcelVersion());
			}
			return result;
		}

		@Override
		public Payment[] newArray(final int size) {
			return new Payment[size];
		}
	};

	@Override
	protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson (JSONObject jsonObject, CPEntityType entity) {
		// When entity is null, the fields are filled into this instance.
		final Payment thisEntity = entity != null ? (Payment)entity : this;		//safety cast
		// Card information is replaced unconditionally, even when the JSON has no card fields.
		CardInformation cardInfo = CardInformation.buildFromCpJson(jsonObject, CardInformation.class, null);
		String authCode = jsonObject.optString("Auth_Code", null);

		// Auth_Result "ABORTED" maps to USER_CANCELLED.
		String authResult = jsonObject.optString("Auth_Result", null);

		// Holder_Auth "NO_AUTH" maps to AuthorizationMethod.NONE.
		String holderAuth = jsonObject.optString("Holder_Auth", null);
		thisEntity.setCardInformation(cardInfo);

		if (authCode != null)
			thisEntity.setAuthCode(authCode);

		if (authResult != null) {
			// The loop keeps going after a match. With "ABORTED" every iteration sets
			// USER_CANCELLED. An unknown value leaves the existing result unchanged.
			for (AuthorizationResult result : AuthorizationResult.values()) {
				if (result.name().equals(authResult)) {
					thisEntity.setAuthResult(result);
				}
				else if (authResult.equals("ABORTED")) { // Special case, authResult
					thisEntity.setAuthResult(AuthorizationResult.USER_CANCELLED);
				} // End special case
			}
		}

		if (holderAuth != null) {
			// "NO_AUTH" is the JSON spelling of NONE. writeToJson emits it for both NONE and null,
			// so a null method comes back as NONE.
			if ("NO_AUTH".equals(holderAuth))
				thisEntity.setAuthorizationMethod(AuthorizationMethod.NONE);
			else {
				// Holder_Auth values matching no enum name leave the current method unchanged.
				for (AuthorizationMethod method : AuthorizationMethod.values()) {
					if (method.name().equals(holderAuth)) {
						thisEntity.setAuthorizationMethod(method);
					}
				}
			}
		}

		// Approved_Amount maps to the payment amount, not the requested amount.
		String approved_amount = jsonObject.optString("Approved_Amount", null);
		if (approved_amount != null) {
			thisEntity.setPaymentAmount(ConversionUtility.parseAmount(approved_amount));
		}

		String authRespText = jsonObject.optString("Auth_Response_Text", null);
		if (authRespText != null) {
			thisEntity.setAuthResponseText(authRespText);
		}

		return (CPEntityType) thisEntity;
	}

	public void writeToJson(JSONObject json) throws JSONException {
		json.putOpt("Auth_Code", getAuthCode());

		if (getAuthResult() != null) {
			json.putOpt("Auth_Result", getAuthResult().name());
		}

		AuthorizationMethod authMethod = getAuthorizationMethod();
		if (authMethod != null && authMethod != AuthorizationMethod.NONE) {
			json.putOpt("Holder_Auth", authMethod.name());
		}
		else {
			json.putOpt("Holder_Auth", "NO_AUTH");
		}

		CardInformation cardInfo = getCardInformation();
		if (cardInfo != null)
			cardInfo.writeToJson(json);


		// With putOpt, a null amount or text omits the key rather than writing a JSON null.
		json.putOpt("Approved_Amount", getPaymentAmount());
		json.putOpt("Auth_Response_Text", getAuthResponseText());

	}

	/**
	 * Get the application specific data returned by the payment system.
	 * @return application specific data; null, if no such data exists
	 */
	public String getAppSpecificData() {
		return mAppSpecificData;
	}

	/**
	 * Get the authorization code.
	 * @return authorization code
	 */
	public String getAuthCode() {
		return mAuthCode;
	}

	public String getAuthResponseText() {
		return mAuthResponseText;
	}

	/**
	 * Get the authorization result.
	 * @return authorization result
	 */
	public AuthorizationResult getAuthResult() {
		return mAuthResult;
	}

	/**
	 * Get the authorization method of the payment.
	 * @return authorization method
	 */
	public AuthorizationMethod getAuthorizationMethod() {
		return mAuthorizationMethod;
	}

	/**
	 * Get information on the card associated with the payment.
	 * @return card information
	 */
	public CardInformation getCardInformation() {
		return mCardInformation;
	}

	/**
	 * Get cashback amount.
	 * @return cashback amount
	 */
	public BigDecimal getCashbackAmount() {
		return mCashbackAmount;
	}

	/**
	 * Get cashier identifier.
	 * @return cashier id
	 */
	public String getCashierId() {
		return mCashierId;
	}

	/**
	 * Get gratuity amount (tip).
	 * @return gratuity amount
	 */
	public BigDecimal getGratuityAmount() {
		return mGratuityAmount;
	}

	/**
	 * Get invoice identifier.
	 * @return invoice identifier
	 */
	public String getInvoice() {
		return mInvoice;
	}

	/**
	 * Get lane identifier.
	 * @return lane identifier
	 */
	public String getLane() {
		return mLane;
	}

	/**
	 * Get payment ID of the payment as reported by the external device.
	 * @return payment ID as reported by the external device
	 */
	public String getLocalPaymentId() {
		return mLocalPaymentId;
	}

	/**
	 * Get payment amount.
	 * @return payment amount
	 */
	public BigDecimal getPaymentAmount() {
		return mPaymentAmount;
	}

	/**
	 * Get payment id.
	 * @return payment id
	 */
	public String getPaymentId() {
		return mPaymentId;
	}

	/**
	 * Get payment method.
	 * @return payment method
	 */
	public String getPaymentMethod() {
		return mPaymentMethod;
	}

	/**
	 * Get type of payment.
	 * @return payment type
	 */
	public PaymentType getPaymentType() {
		return mPaymentType;
	}

	/**
	 * Get redeemed units.
	 * @return redeemed units
	 */
	public String getRedeemedUnits() {
		return mRedeemedUnits;
	}

	/**
	 * Get local payment id for the referenced payment (refund or void).
	 * @return local payment id of the referenced payment
	 */
	public String getReferenceLocalPaymentId() {
		return mReferenceLocalPaymentId;
	}
	/**
	 * Get the payment ID of the payment being refunded or voided
	 * @return payment ID of the payment that is being refunded or voided
	 */
	public String getReferencePaymentId() {
		return mReferencePaymentId;
	}

	/**
	 * @hide
	 */

	public CardInformation.PresentationMethod[] getRequestedCardPresentationMethods() {
		return mRequestedCardPresentationMethods;
	}

	/**
	 * Get requested payment amount.
	 * @return requested payment amount
	 */
	public BigDecimal getRequestedPaymentAmount() {
		return mRequestedPaymentAmount;
	}
	/**
	 * Get customer signature.
	 * @return signature
	 */
	public Bitmap getSignature() {
		return mSignature;
	}

	/**
	 * Get tax amount.
	 * @return tax amount
	 */
	public BigDecimal getTaxAmount() {
		return mTaxAmount;
	}

	/**
	 * Get timestamp.
	 * @return timestamp
	 */
	public String getTimestamp() {
		return mTimestamp;
	}

	/**
	 * Get venue identifier.
	 * @return venue identifier
	 */
	public String getVenue() {
		return mVenue;
	}

	public void setAppSpecificData(final String appSpecificData) {
		mAppSpecificData = appSpecificData;
	}

	public void setAuthCode(final String authCode) {
		mAuthCode = authCode;
	}

	public void setAuthResponseText(final String authResponseText) {
		mAuthResponseText = authResponseText;
	}

	public void setAuthResult(final AuthorizationResult authResult) {
		mAuthResult = authResult;
	}

	public void setAuthorizationMethod(final AuthorizationMethod authorizationMethod) {
		mAuthorizationMethod = authorizationMethod;
	}

	public void setCardInformation(final CardInformation cardInformation) {
		mCardInformation = cardInformation;
	}

	public void setCashbackAmount(final BigDecimal cashback) {
		mCashbackAmount = cashback;
	}

	public void setCashierId(final String cashierId) {
		mCashierId = cashierId;
	}

	public void setGratuityAmount(final BigDecimal gratuityAmount) {
		mGratuityAmount = gratuityAmount;
	}

	public void setLocalPaymentId(final String localPaymentId) {
		mLocalPaymentId = localPaymentId;
	}

	public void setPaymentAmount(final BigDecimal amount) {
		mPaymentAmount = amount;
	}

	public void setPaymentId(final String paymentId) {
		mPaymentId = paymentId;
	}

	public void setPaymentMethod(final String method) {
		mPaymentMethod = method;
	}

	public void setPaymentType(final PaymentType paymentType) {
		mPaymentType = paymentType;
	}

	public void setRedeemedUnits(final String redeemedUnits) {
		mRedeemedUnits = redeemedUnits;
	}


	public void setReferenceLocalPaymentId(final String referenceLocalPaymentId) {
		mReferenceLocalPaymentId = referenceLocalPaymentId;
	}


	public void setReferencePaymentId(final String referencePaymentId) {
		mReferencePaymentId = referencePaymentId;
	}

	/**
	 * @hide
	 */
	public void setRequestedCardPresentationMethods(final CardInformation.PresentationMethod[] presentationMethods) {
		mRequestedCardPresentationMethods = presentationMethods;
	}

	public void setRequestedPaymentAmount(final BigDecimal requestedAmount) {
		mRequestedPaymentAmount = requestedAmount;
	}

	public void setSignature(final Bitmap signature) {
		mSignature = signature;
	}

	public void setTaxAmount(final BigDecimal taxAmount) {
		mTaxAmount = taxAmount;
	}

	public void setTimestamp(final String timestamp) {
		mTimestamp = timestamp;
	}
}
