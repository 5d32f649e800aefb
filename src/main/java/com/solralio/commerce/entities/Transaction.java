package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Holds the data describing a transaction.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class Transaction extends CPBaseParcel implements Parcelable {

    public static final String DEFERRED_PAYMENT_COMPLETION_TYPE = "TRANSACTION_DEFERRED_PAYMENT_COMPLETION_TYPE";
    public static final String DEFERRED_PAYMENT_TYPE = "TRANSACTION_DEFERRED_PAYMENT_TYPE";
    public static final String ORIGINATOR_COMMERCE_APPLICATION = "CP_APPLICATION";
    public static final String ORIGINATOR_PAYMENT_APPLICATION = "PAYMENT_APPLICATION";
    public static final String PAYMENT_TYPE = "TRANSACTION_PAYMENT_TYPE";
    public static final String PRE_AUTHORISATION_COMPLETION_TYPE = "TRANSACTION_PRE_AUTHORISATION_COMPLETION_TYPE";
    public static final String PRE_AUTHORISATION_TYPE = "TRANSACTION_PRE_AUTHORISATION_TYPE";
    public static final String REFUND_TYPE = "TRANSACTION_REFUND_TYPE";
    public static final String RESULT_CANCELLED = "CANCELLED";
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String VOID_TYPE = "TRANSACTION_VOID_TYPE";

    public static final Parcelable.Creator<Transaction> CREATOR = new BaseParcel.ParcelCreator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in_) {
            BaseParcel parcel = super.createFromParcel(in_);

            if(parcel != null) {
                if(Transaction.class.isInstance(parcel)) {
                    return (Transaction) parcel;
                }
            }
            return new Transaction(in_, getRecommendedParcelVersion());
        }

        @Override
        public Transaction[] newArray(int size) { return new Transaction[size]; }
    };

    /** Allowed values for field 'manual prompt options'. */
    public enum ManualPromptOption {/** No CVV */ NOCVV, /** ZIP code */ ZIP};

    /** Whether manual card entry is allowed. */
    private boolean mAllowsManualEntry;
    private Basket mBasket;
    private String mCashierDisplayName = "";
    private String mCashierId = "";
    private Payment mCurrentPayment;
    private BigDecimal mDonationAmount;
    private String mGatewayMerchantId = "";
    private String mGatewayTerminalId = "";
    private ManualPromptOption[] mManualPromptOptions;
    private Transaction mReferenceTransaction;
    private String mResult;
    private Integer mShiftId;
    private String mTransactionId = "";
    private String mTransactionType;
    private String mCustomerPhoneNumber;
    private String mCustomerEmail;
    private String mInvoiceId = "";
    private String mLane = "";
    private String mCurrency = "";

    // Internal fields
    private String mOriginator = "";
    private String mAcquirerMerchantId = "";
    private String mAcquirerTerminalId = "";
    private String mAcquirerId = "";

    public Transaction() {
        mAllowsManualEntry = false;
        mTransactionType = "";
        mCustomerPhoneNumber = "";
        mCustomerEmail = "";
        mResult = "";
        mPayments = new ArrayList<>(0);
        mReferenceTransaction = null;
    }

    /**
     * Constructs a Transaction using the type value provided
     * @param type one of:
     * <ul>
     * <li>TRANSACTION_PAYMENT_TYPE</li>
     * <li>TRANSACTION_REFUND_TYPE</li>
     * <li>TRANSACTION_VOID_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_COMPLETION_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_COMPLETION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_TYPE</li>
     * </ul>
     */
    public Transaction(String type) {

        // fields specific to this class
        mAllowsManualEntry = false;
        mTransactionType = "";
        mCustomerPhoneNumber = "";
        mCustomerEmail = "";
        mResult = "";
        mPayments = new ArrayList<>(0);
        mReferenceTransaction = null;

        // Throws IllegalArgumentException for any type not in the supported list.
        validateAndSetType(type);
    }

    /**
     * Constructs a Transaction using the type value provided
     * @param type one of:
     * <ul>
     * <li>TRANSACTION_PAYMENT_TYPE</li>
     * <li>TRANSACTION_REFUND_TYPE</li>
     * <li>TRANSACTION_VOID_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_COMPLETION_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_COMPLETION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_TYPE</li>
     * </ul>
     * @param invoiceId this is the invoice ID for the transaction
     */
    public Transaction(String type, String invoiceId) {

        // fields specific to this class
        mAllowsManualEntry = false;
        mTransactionType = "";
        mCustomerPhoneNumber = "";
        mCustomerEmail = "";
        mResult = "";
        mPayments = new ArrayList<>(0);
        mReferenceTransaction = null;

        // A null type leaves the type as "". Passing null to validateAndSetType would throw a
        // NullPointerException from the string switch.
        if(type != null) {
            validateAndSetType(type);
        }
        mInvoiceId = invoiceId;
    }

    public Transaction(Parcel aIn, int parcelVersion) {
        super(aIn, parcelVersion);

        // fields specific to this class
        mAllowsManualEntry = false;
        mTransactionType = "";
        mCustomerPhoneNumber = "";
        mCustomerEmail = "";
        mResult = "";
        mPayments = new ArrayList<>(0);
        mReferenceTransaction = null;

        // Non-negative versions use the current layout and negative versions use the legacy
        // layout. The read order here must match writeToParcel field for field, or every later
        // field is read from the wrong offset.
        if(parcelVersion >= 0) {
            // Versions 0 and 1 carry the transaction type twice: once first here and once again
            // after the manual entry flag. Later versions carry it only in the second position.
            if (parcelVersion <= 1) {
                mTransactionType = aIn.readString();
            }

            mOriginator = aIn.readString();
            mAcquirerMerchantId = aIn.readString();
            mAcquirerTerminalId = aIn.readString();
            mAcquirerId = aIn.readString();
            mGatewayMerchantId = aIn.readString();
            mGatewayTerminalId = aIn.readString();
            mInvoiceId = aIn.readString();
            mTransactionId = aIn.readString();
            mVenue = aIn.readString();
            mLane = aIn.readString();
            mCashierId = aIn.readString();
            mCashierDisplayName = aIn.readString();
            mAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mTaxAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mGratuityAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mDonationAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mCurrency = aIn.readString();
            mAllowsManualEntry = aIn.readInt() == 1;

            // A non-empty type here overrides the one read above
            String aType = aIn.readString();
            if(!TextUtils.isEmpty(aType)) {
                mTransactionType = aType;
            }

            mCustomerPhoneNumber = aIn.readString();
            mCustomerEmail = aIn.readString();
            mResult = aIn.readString();

            // The payment list is replaced by whatever the parcel holds, which may be null if the
            // writer wrote a null list.
            mPayments = aIn.createTypedArrayList(Payment.CREATOR);

            // Options travel as enum names. An unknown name makes valueOf throw
            // IllegalArgumentException, so both ends must share the same ManualPromptOption
            // constants.
            String[] options = aIn.createStringArray();
            if(options != null) {
                ManualPromptOption allOptions[] = new ManualPromptOption[options.length];

                for (int i = 0; i < options.length; i++) {
                    allOptions[i] = ManualPromptOption.valueOf(options[i]);
                }
                mManualPromptOptions = allOptions;
            }

            mBasket = aIn.readParcelable(Basket.class.getClassLoader());
            mCurrentPayment = aIn.readParcelable(Payment.class.getClassLoader());

            // The shift ID is the last field and is read only when bytes remain. A shorter parcel
            // that ends after the current payment still loads, with a null shift ID.
            if(aIn.dataAvail() > 0) {
                mShiftId = ConversionUtility.readIntegerFromParcel(aIn);
            }

        } else {
            // Legacy layout for negative parcel versions.
            mInvoiceId = aIn.readString();
            mVenue = aIn.readString();
            mLane = aIn.readString();
            mCashierId = aIn.readString();
            mCashierDisplayName = aIn.readString();
            // The legacy layout stores the shift ID as a primitive int, so null is never
            // represented in this layout.
            mShiftId = aIn.readInt();
            // Legacy amounts are read as strings for BigDecimal. A null string, written for an
            // unset amount, reads as null.
            mAmount = ConversionUtility.readBigDecimalFromParcel(aIn);

            mTaxAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mGratuityAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mDonationAmount = ConversionUtility.readBigDecimalFromParcel(aIn);
            mCurrency = aIn.readString();
            mAllowsManualEntry = aIn.readByte() != 0;
            mTransactionType = aIn.readString();
            mCustomerPhoneNumber = aIn.readString();
            mCustomerEmail = aIn.readString();

            // Legacy parcels have no originator, acquirer or gateway IDs, no result, options,
            // current payment or transaction ID. Those fields keep their defaults.
            mPayments = aIn.createTypedArrayList(Payment.CREATOR);

            mBasket = aIn.readParcelable(Basket.class.getClassLoader());
        }
    }

    /**
     * Sets the values used to construct a transaction
     * @param totals The transaction totals object used to set all the values for the transaction amount, tax amount and gratuity amount
     */
    public void setAmountTotals(AmountTotals totals) {
        // An unset or missing totals object resets the amount to zero rather than null, so merge
        // and getAmount callers can compare it without a null check.
        if (totals == null || totals.isUnset()) {
            this.setAmount(BigDecimal.ZERO);
            this.setTaxAmount(null);
            this.setGratuityAmount(null);
        } else {
            this.setAmount(totals.getRunningTotal());
            this.setTaxAmount(totals.getRunningTax());
            this.setGratuityAmount(totals.getRunningGratuity());
        }
    }

    /** @return the amount totals */
    public AmountTotals getAmountTotals() {
        AmountTotals returnValue = new AmountTotals();
        // The first argument is passed as null and only tax, gratuity and the running total are
        // filled in. For example, an amount of 10.00 with 1.00 tax gives totals of (null, 1.00,
        // gratuity, 10.00).
        returnValue.setAmounts(null, this.getTaxAmount(), this.getGratuityAmount(), this.getAmount());
        return returnValue;
    }

    /**
     * Set the transaction type
     * @param type one of:
     * <ul>
     * <li>TRANSACTION_PAYMENT_TYPE</li>
     * <li>TRANSACTION_REFUND_TYPE</li>
     * <li>TRANSACTION_VOID_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_COMPLETION_TYPE</li>
     * <li>TRANSACTION_PRE_AUTHORISATION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_COMPLETION_TYPE</li>
     * <li>TRANSACTION_DEFERRED_PAYMENT_TYPE</li>
     * </ul>
     */
    public void setTransactionType(String type) {
        validateAndSetType(type);
    }


    // Copies fields from other into this one. With replaceEmptyData false, a field is filled only
    // where this one is empty, null, zero or false. With it true, other wins for almost every
    // field, even where other is empty for the non-string fields.
    public void merge(Transaction other, boolean replaceEmptyData) {

        // For other at parcel version 1 or below, its mType is preferred when non-empty. The type
        // is validated when it is taken, so an unsupported type on other throws before any field
        // is copied.
        if(other.getParcelVersion() <= 1 && !TextUtils.isEmpty(other.mType)) {
            // For parcel version 1 and below, a non-empty mType takes precedence over the transaction type.
            if(shouldMerge(getTransactionType(), other.mType, replaceEmptyData))
                validateAndSetType(other.mType);
        } else if(shouldMerge(getTransactionType(), other.mTransactionType, replaceEmptyData)) {
            validateAndSetType(other.mTransactionType);
        }

        // Conditionally set fields
        if(shouldMerge(getOriginator(), other.getOriginator(), replaceEmptyData))
            setOriginator(other.getOriginator());
        if(shouldMerge(getAcquirerMerchantId(), other.getAcquirerMerchantId(), replaceEmptyData))
            setAcquirerMerchantId(other.getAcquirerMerchantId());
        if(shouldMerge(getAcquirerTerminalId(), other.getAcquirerTerminalId(), replaceEmptyData))
            setAcquirerTerminalId(other.getAcquirerTerminalId());
        if(shouldMerge(getAcquirerId(), other.getAcquirerId(), replaceEmptyData))
            setAcquirerId(other.getAcquirerId());
        if(shouldMerge(getGatewayMerchantId(), other.getGatewayMerchantId(), replaceEmptyData))
            setGatewayMerchantId(other.getGatewayMerchantId());
        if(shouldMerge(getGatewayTerminalId(), other.getGatewayTerminalId(), replaceEmptyData))
            setGatewayTerminalId(other.getGatewayTerminalId());
        if(shouldMerge(getInvoiceId(), other.getInvoiceId(), replaceEmptyData))
            setInvoiceId(other.getInvoiceId());
        if(shouldMerge(getTransactionId(), other.getTransactionId(), replaceEmptyData))
            setTransactionId(other.getTransactionId());
        if(shouldMerge(getVenue(), other.getVenue(), replaceEmptyData))
            setVenue(other.getVenue());
        if(shouldMerge(getLane(), other.getLane(), replaceEmptyData))
            setLane(other.getLane());
        if(shouldMerge(getCashierId(), other.getCashierId(), replaceEmptyData))
            setCashierId(other.getCashierId());
        if(shouldMerge(getCashierDisplayName(), other.getCashierDisplayName(), replaceEmptyData))
            setCashierDisplayName(other.getCashierDisplayName());

        // Null or zero of any scale counts as empty for the amount.
        if (getAmount() == null || getAmount().signum() == 0 || replaceEmptyData) {
            setAmount(other.getAmount());
        }

        if(shouldMerge(getTaxAmount(), other.getTaxAmount(), replaceEmptyData))
            setTaxAmount(other.getTaxAmount());
        if(shouldMerge(getGratuityAmount(), other.getGratuityAmount(), replaceEmptyData))
            setGratuityAmount(other.getGratuityAmount());
        if(shouldMerge(getDonationAmount(), other.getDonationAmount(), replaceEmptyData))
            setDonationAmount(other.getDonationAmount());
        if(shouldMerge(getCurrency(), other.getCurrency(), replaceEmptyData))
            setCurrency(other.getCurrency());

        // False counts as unset, so a true value on other always wins, while a true value here is
        // only cleared when replacing.
        if(getAllowsManualEntry() == false || replaceEmptyData) {
            setAllowsManualEntry(other.getAllowsManualEntry());
        }

        // The || binds loosely, so replaceEmptyData alone copies other's options, even when they
        // are null.
        if(((getManualPromptOptions() == null) || (getManualPromptOptions().length == 0)) &&
                (other.getManualPromptOptions() != null) || replaceEmptyData) {
            setManualPromptOptions(other.getManualPromptOptions());
        }

        // The type may already have been set from other at the top; this applies the same rule
        // to other's transaction type.
        if(shouldMerge(getTransactionType(), other.getTransactionType(), replaceEmptyData))
            setTransactionType(other.getTransactionType());
        if(shouldMerge(getCustomerPhoneNumber(), other.getCustomerPhoneNumber(), replaceEmptyData))
            setCustomerPhoneNumber(other.getCustomerPhoneNumber());
        if(shouldMerge(getCustomerEmail(), other.getCustomerEmail(), replaceEmptyData))
            setCustomerEmail(other.getCustomerEmail());
        if(shouldMerge(getResult(), other.getResult(), replaceEmptyData))
            setResult(other.getResult());

        // A list is taken from other when it is at least as long, including an equal length, so
        // equal-sized lists are swapped for other's instances. Other's list must be non-null, or
        // size() throws.
        if(replaceEmptyData || (other.getPayments().size() >= getPayments().size()))
            setPayments(other.getPayments());
        if(replaceEmptyData || (other.getBasket() != null))
            setBasket(other.getBasket());

        if(replaceEmptyData || (other.getCurrentPayment() != null))
            setCurrentPayment(other.getCurrentPayment());

        if(shouldMerge(getShiftId(), other.getShiftId(), replaceEmptyData))
            setShiftId(other.getShiftId());
    }
    // Strings merge only when other has a value. An empty or null string on other never overwrites
    // this one, even when replacing.
    private boolean shouldMerge(String thisString, String otherString, boolean replaceEmptyData) {
        return (!TextUtils.isEmpty(otherString) && (TextUtils.isEmpty(thisString) || replaceEmptyData));
    }
    // Unlike the string overload, other's value is not checked, so a null from other is copied
    // whenever this one is null or replacing.
    private boolean shouldMerge(Integer thisInteger, Integer otherInteger, boolean replaceEmptyData) {
        return (thisInteger == null || replaceEmptyData);
    }

    // Same rule as the Integer overload: other's null can overwrite when replacing.
    private boolean shouldMerge(BigDecimal thisBigDecimal, BigDecimal otherBigDecimal, boolean replaceEmptyData) {
        return (thisBigDecimal == null || replaceEmptyData);
    }

    /**
     * Sets the parcel version on this transaction and its nested parcels.
     * @param version the parcel version
     */
    @Override
    public void setParcelVersion(int version) {
        // Nested parcels are written with the same version so that each reader picks the matching
        // layout.
        super.setParcelVersion(version);
        if(getPayments() != null) {
            for (Payment pay : getPayments()) {
                pay.setParcelVersion(version);
            }
        }

        if(getCurrentPayment() != null) {
            getCurrentPayment().setParcelVersion(version);
        }

        if(getBasket() != null) {
            getBasket().setParcelVersion(version);
        }

        // Guards against a reference transaction pointing back to this one.
        if(getReferenceTransaction() != null && getReferenceTransaction() != this) {
            getReferenceTransaction().setParcelVersion(version);
        }
    }

    @Override
    public void writeToParcel(Parcel aOut, int flags) {
        super.writeToParcel(aOut, flags);

        // Mirror of the Parcel constructor. Any change in order or field set must be made in both
        // places, per layout.
        if(getParcelVersion() >= 0) {

            if (getParcelVersion() <= 1) {
                aOut.writeString(mTransactionType);
            }

            aOut.writeString(mOriginator);
            aOut.writeString(mAcquirerMerchantId);
            aOut.writeString(mAcquirerTerminalId);
            aOut.writeString(mAcquirerId);
            aOut.writeString(mGatewayMerchantId);
            aOut.writeString(mGatewayTerminalId);
            aOut.writeString(mInvoiceId);
            aOut.writeString(mTransactionId);
            aOut.writeString(mVenue);
            aOut.writeString(mLane);
            aOut.writeString(mCashierId);
            aOut.writeString(mCashierDisplayName);
            ConversionUtility.writeBigDecimalToParcel(mAmount, aOut);
            ConversionUtility.writeBigDecimalToParcel(mTaxAmount, aOut);
            ConversionUtility.writeBigDecimalToParcel(mGratuityAmount, aOut);
            ConversionUtility.writeBigDecimalToParcel(mDonationAmount, aOut);
            aOut.writeString(mCurrency);
            aOut.writeInt(mAllowsManualEntry ? 1 : 0);

            // The second type slot is always written, so for versions 0 and 1 the reader's
            // override sees the same value.
            aOut.writeString(mTransactionType);

            aOut.writeString(mCustomerPhoneNumber);
            aOut.writeString(mCustomerEmail);
            aOut.writeString(mResult);

            aOut.writeTypedList(mPayments);

            // Manual prompt options are sent by name
            if(mManualPromptOptions != null) {
                String outgoingArray[] = new String[mManualPromptOptions.length];

                for (int i = 0; i < mManualPromptOptions.length; i++) {
                    outgoingArray[i] = mManualPromptOptions[i].name();
                }

                aOut.writeStringArray(outgoingArray);
            } else {
                aOut.writeStringArray(null);
            }

            aOut.writeParcelable(mBasket, flags);
            aOut.writeParcelable(mCurrentPayment, flags);

            // The shift ID is written last, so readers of shorter parcels can stop before it by
            // checking the remaining data.
            ConversionUtility.writeIntegerToParcel(mShiftId, aOut);

        } else {
            // Legacy layout for negative parcel versions.
            aOut.writeString(getInvoiceId());
            aOut.writeString(getVenue());
            aOut.writeString(getLane());
            aOut.writeString(getCashierId());
            aOut.writeString(getCashierDisplayName());
            // The legacy layout has no null, so an unset shift ID is written as 0.
            aOut.writeInt(getShiftId() != null ? getShiftId() : 0);
            // Amounts are written and read through ConversionUtility's matching pair.
            ConversionUtility.writeBigDecimalToParcel(getAmount(), aOut);
            ConversionUtility.writeBigDecimalToParcel(getTaxAmount(), aOut);
            ConversionUtility.writeBigDecimalToParcel(getGratuityAmount(), aOut);
            ConversionUtility.writeBigDecimalToParcel(getDonationAmount(), aOut);
            aOut.writeString(getCurrency());
            aOut.writeByte((byte) (getAllowsManualEntry() ? 1 : 0));
            aOut.writeString(getTransactionType());
            aOut.writeString(getCustomerPhoneNumber());
            aOut.writeString(getCustomerEmail());

            aOut.writeTypedList(getPayments());

            aOut.writeParcelable(getBasket(), flags);
        }
    }

    @Override
    protected <CPEntityType extends CPBaseParcel>
    CPEntityType buildFromCpJson(JSONObject object, CPEntityType parcel) {

        // When no target parcel is given, the fields are written into this instance.
        Transaction transaction = parcel != null ? (Transaction) parcel : this;
        String jsonStr;

        // Keys that are absent leave the current values untouched. A present key overwrites them,
        // even with an empty string.
        jsonStr = object.optString("Transaction_Originator", null);
        if (jsonStr != null) {
            transaction.setOriginator(jsonStr);
        }

        jsonStr = object.optString("Acquirer_Id", null);
        if (jsonStr != null) {
            transaction.setAcquirerId(jsonStr);
        }

        jsonStr = object.optString("Acquirer_Merchant_Id", null);
        if (jsonStr != null) {
            transaction.setAcquirerMerchantId(jsonStr);
        }

        jsonStr = object.optString("Acquirer_Terminal_Id", null);
        if (jsonStr != null) {
            transaction.setAcquirerTerminalId(jsonStr);
        }

        jsonStr = object.optString("Gateway_Merchant_Id", null);
        if (jsonStr != null) {
            transaction.setGatewayMerchantId(jsonStr);
        }

        jsonStr = object.optString("Gateway_Terminal_Id", null);
        if (jsonStr != null) {
            transaction.setGatewayTerminalId(jsonStr);
        }

        jsonStr = object.optString("Invoice", null);
        if (jsonStr != null) {
            transaction.setInvoiceId(jsonStr);
        }

        jsonStr = object.optString("Store_Num", null);
        if (jsonStr != null) {
            transaction.setVenue(jsonStr);
        }

        jsonStr = object.optString("Lane", null);
        if (jsonStr != null) {
            transaction.setLane(jsonStr);
        }

        jsonStr = object.optString("Cashier_Id", null);
        if (jsonStr != null) {
            transaction.setCashierId(jsonStr);
        }

        // An unsupported type string throws IllegalArgumentException and aborts the whole build.
        jsonStr = object.optString("Transaction_Type", null);
        if (jsonStr != null) {
            transaction.setTransactionType(jsonStr);
        }

        jsonStr = object.optString("Trans_Amount", null);
        if (jsonStr != null) {
            // The amount comes from ConversionUtility.parseAmount, so the JSON form is whatever
            // that parser accepts.
            BigDecimal amt = ConversionUtility.parseAmount(jsonStr);
            transaction.setAmount(amt);
        }

        jsonStr = object.optString("Currency", null);
        if (jsonStr != null) {
            transaction.setCurrency(jsonStr);
        }

        ArrayList<Payment> payments = new ArrayList<>();

        // It will still be possible to pass all of the payment methods, but
        // only the last payment method in the list is used here.
        JSONArray paymentArray = object.optJSONArray("Payment_Methods");
        if (paymentArray != null) {
            for (int i = 0; i < paymentArray.length(); i++) {
                jsonStr = paymentArray.optString(i, null);
                if (jsonStr != null) {
                    // Names that do not match a PaymentType constant are silently dropped.
                    for (Payment.PaymentType pt : Payment.PaymentType.values()) {
                        if (pt.name().equals(jsonStr)) {
                            Payment py = new Payment();
                            py.setPaymentType(pt);
                            payments.add(py);
                        }
                    }
                }
            }
        }

        // The payment fields in the top-level object are all applied to one Payment, which takes
        // the method of the last listed entry. For example, ["CREDIT","DEBIT"] gives a CREDIT
        // payment and a fully populated DEBIT payment.
        if (payments.size() > 0) {
            Payment lastPaymentMethod = payments.get(payments.size() - 1);
            Payment fields = CPBaseParcel.buildFromCpJson(object, Payment.class, null);
            fields.setPaymentMethod(lastPaymentMethod.getPaymentMethod());
            payments.remove(payments.size() - 1);
            payments.add(fields);
        } else {
            // Even without Payment_Methods, one payment is built from the object, so the list is
            // never empty and always replaces the existing payments.
            payments.add(CPBaseParcel.buildFromCpJson(object, Payment.class, null));
        }

        if (payments.size() > 0) {
            transaction.setPayments(payments);
        }

        return (CPEntityType) transaction;
    }

    public JSONObject getAsJsonObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.putOpt("Transaction_Originator", getOriginator());
        json.putOpt("Acquirer_Id", getAcquirerId());
        json.putOpt("Acquirer_Merchant_Id", getAcquirerMerchantId());
        json.putOpt("Acquirer_Terminal_Id", getAcquirerTerminalId());
        json.putOpt("Gateway_Merchant_Id", getGatewayMerchantId());
        json.putOpt("Gateway_Terminal_Id", getGatewayTerminalId());
        json.putOpt("Invoice", getInvoiceId());
        json.putOpt("Store_Num", getVenue());
        json.putOpt("Lane", getLane());
        json.putOpt("Cashier_Id", getCashierId());
        json.putOpt("Transaction_Type", getTransactionType());

        BigDecimal trans_amount = getAmount();
        if (trans_amount != null) {
            // toPlainString avoids exponent notation. For example, 1E+3 is written as "1000".
            String amtStr = trans_amount.toPlainString();
            json.putOpt("Trans_Amount", amtStr);
        }

        json.putOpt("Currency", getCurrency());

        ArrayList<Payment> payments = getPayments();
        // Only the last payment writes its detail fields into the top level, matching
        // buildFromCpJson, which reads them into the last method.
        if (payments != null && !payments.isEmpty()) {
            payments.get(payments.size()-1).writeToJson(json);

            int i = 0;
            String pstr[] = new String[payments.size()];

            for (Payment p : payments) {
                String pt = (p.getPaymentType() != null) ?
                        p.getPaymentType().name(): "";
                pstr[i++] = pt;
            }
            json.put("Payment_Methods", new JSONArray(pstr));
        }

        return json;
    }

    private void validateAndSetType(String type) {
        // A null type throws NullPointerException from the string switch, not
        // IllegalArgumentException.
        switch(type) {
            case PRE_AUTHORISATION_COMPLETION_TYPE:
            case DEFERRED_PAYMENT_COMPLETION_TYPE:
            case DEFERRED_PAYMENT_TYPE:
            case REFUND_TYPE:
            case PRE_AUTHORISATION_TYPE:
            case VOID_TYPE:
            case PAYMENT_TYPE:
                mTransactionType = type;
                break;
            default:
                throw new IllegalArgumentException("Type " + type + " not supported in Transaction.");
        }
    }

    /** @return the acquirer ID */
    public String getAcquirerId() {
        return mAcquirerId;
    }

    /** @return the acquirer merchant ID */
    public String getAcquirerMerchantId() { return mAcquirerMerchantId;}

    /** @return the acquirer terminal ID */
    public String getAcquirerTerminalId() {
        return mAcquirerTerminalId;
    }

    /** @return whether manual card entry is allowed */
    public boolean getAllowsManualEntry() {
        return mAllowsManualEntry;
    }

    /** @return the transaction amount */
    public BigDecimal getAmount() {
        return mAmount;
    }

    /** @return the contents of the basket */
    public Basket getBasket() { return mBasket; }

    /** @return the cashier's display name */
    public String getCashierDisplayName() {
        return mCashierDisplayName;
    }

    /** @return the cashier's ID */
    public String getCashierId() {
        return mCashierId;
    }

    /** @return the ISO 4217 currency code */
    public String getCurrency() {
        return mCurrency;
    }

    /** @return The payment portion of the transaction */
    Payment getCurrentPayment() {
        return mCurrentPayment;
    }

    /** @return the customer's e-mail address */
    public String getCustomerEmail() {
        return mCustomerEmail;
    }

    /** @return the customer's phone number */
    public String getCustomerPhoneNumber() {
        return mCustomerPhoneNumber;
    }

    /** @return donation amount */
    public BigDecimal getDonationAmount() {
        return mDonationAmount;
    }

    /** @return Gateway Merchant ID */
    public String getGatewayMerchantId() {
        return mGatewayMerchantId;
    }

    /** @return Gateway Terminal ID */
    public String getGatewayTerminalId() {
        return mGatewayTerminalId;
    }

    /** @return gratuity amount */
    public BigDecimal getGratuityAmount() {
        return mGratuityAmount;
    }

    /** @return the invoice ID */
    public String getInvoiceId() {
        return mInvoiceId;
    }

    /** @return the lane */
    public String getLane() {
        return mLane;
    }

    /** @return manual prompt options */
    public ManualPromptOption[] getManualPromptOptions() {
        return mManualPromptOptions;
    }

    /** @return the ID of the originator **/
    public String getOriginator() {return mOriginator;}

    /** @return Payments portion of the transaction */
    public ArrayList<Payment> getPayments() { return mPayments; }

    /** @return Reference transaction */
    public Transaction getReferenceTransaction() {
        return mReferenceTransaction;
    }

    /** @return the result of the transaction **/
    public String getResult() {
        return mResult;
    }

    /** @return Shift ID */
    public Integer getShiftId() {
        return mShiftId;
    }

    /** @return the tax amount */
    public BigDecimal getTaxAmount() {
        return mTaxAmount;
    }

    /** @return Transaction ID */
    public String getTransactionId() {
        return mTransactionId;
    }

    /** @return Transaction Type */
    public String getTransactionType() {
        return mTransactionType;
    }

    /** @return the venue */
    public String getVenue() { return mVenue; }

    /**
     * Set the acquirer ID
     * @param acquirerId the acquirer ID
     */
    public void setAcquirerId(String acquirerId) {
        mAcquirerId = acquirerId;
    }

    /**
     * Set the acquirer merchant ID
     * @param acquirerMerchantId the acquirer merchant ID
     */
    public void setAcquirerMerchantId(String acquirerMerchantId) {
        mAcquirerMerchantId = acquirerMerchantId;
    }

    /**
     * Set the acquirer terminal ID
     * @param acquirerTerminalId acquirer terminal ID
     */
    public void setAcquirerTerminalId(String acquirerTerminalId) {
        mAcquirerTerminalId = acquirerTerminalId;
    }

    /** @param allowsManualEntry whether manual card entry is allowed */
    public void setAllowsManualEntry(boolean allowsManualEntry) {
        this.mAllowsManualEntry = allowsManualEntry;
    }

    /**
     * Set the amount for this transaction
     * @param amount transaction amount
     */
    public void setAmount(BigDecimal amount) {
        this.mAmount = amount;
    }

    /** Set the contents of the basket */
    public void setBasket(Basket basket) { this.mBasket = basket; }

    /**
     * Set the cashier display name
     * @param cashierDisplayName cashier display name
     */
    public void setCashierDisplayName(String cashierDisplayName) {
        this.mCashierDisplayName = cashierDisplayName;
    }

    /**
     * Set the cashier ID
     * @param cashierId cashier ID
     */
    public void setCashierId(String cashierId) {
        this.mCashierId = cashierId;
    }

    /**
     * Set the ISO 4217 currency code for this transaction, e.g. USD for US Dollar
     * @param currency currency code
     */
    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    /** Set the payment portion of the transaction */
    void setCurrentPayment(Payment currentPayment) {
        this.mCurrentPayment = currentPayment;
    }

    /**
     * Set the customer's e-mail address
     * @param customerEmail the customer's e-mail address
     */
    public void setCustomerEmail(String customerEmail) {
        this.mCustomerEmail = customerEmail;
    }

    /**
     * Set the customer's phone number
     * @param customerPhoneNumber the customer's phone number
     */
    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.mCustomerPhoneNumber = customerPhoneNumber;
    }

    /** @param donationAmount donation amount */
    public void setDonationAmount(BigDecimal donationAmount) {
        this.mDonationAmount = donationAmount;
    }

    /**
     * Set the Gateway Merchant ID
     * @param gatewayMerchantId the Gateway Merchant ID
     */
    public void setGatewayMerchantId(String gatewayMerchantId) {
        this.mGatewayMerchantId = gatewayMerchantId;
    }

    /**
     * Set the Gateway Terminal ID
     * @param gatewayTerminalId the Gateway Terminal ID
     */
    public void setGatewayTerminalId(String gatewayTerminalId) {
        this.mGatewayTerminalId = gatewayTerminalId;
    }

    /** @param gratuityAmount gratuity amount */
    public void setGratuityAmount(BigDecimal gratuityAmount) {
        this.mGratuityAmount = gratuityAmount;
    }

    /**
     * Set the invoice ID
     * @param invoiceId invoice ID
     */
    public void setInvoiceId(String invoiceId) {
        this.mInvoiceId = invoiceId;
    }

    /**
     * Set the lane
     * @param lane lane
     */
    public void setLane(String lane) {
        this.mLane = lane;
    }

    /**
     * Set Manual prompt options
     * @param promptOptions possible values for  ZIP and NOCVV
     */
    public void setManualPromptOptions(ManualPromptOption[] promptOptions) {
        this.mManualPromptOptions = promptOptions;
    }

    /**
     * Set the ID of the originator of this Transaction
     * @param originator originator ID of this Transaction
     */
    public void setOriginator(String originator) { this.mOriginator = originator; }

    /** Set payments portion of the transaction */
    public void setPayments(ArrayList<Payment> payments) { this.mPayments = payments; }

    /** @param referenceTransaction the reference transaction */
    public void setReferenceTransaction(Transaction referenceTransaction) {
        this.mReferenceTransaction = referenceTransaction;
    }

    /** @param result the result of the transaction. */
    private void setResult(String result) {
        this.mResult = result;
    }

    /** @param mShiftId Shift ID */
    public void setShiftId(Integer mShiftId) {
        this.mShiftId = mShiftId;
    }

    /** @param taxAmount tax amount */
    public void setTaxAmount(BigDecimal taxAmount) {
        this.mTaxAmount = taxAmount;
    }

    /**
     * @param transactionId Transaction ID
     */
    public void setTransactionId(String transactionId) {
        this.mTransactionId = transactionId;
    }

    /** @param venue the venue */
    public void setVenue(String venue) {
        this.mVenue = venue;
    }

    /** @param referenceTransactionId the reference transaction ID */
    public void setReferenceTransactionId(String referenceTransactionId) {
        this.mReferenceTransactionId = referenceTransactionId;
    }

    public String getReferemceTransactionId() {
        return mReferenceTransactionId;
    }
    private String mReferenceTransactionId = "";

    private ArrayList<Payment> mPayments;
    private String mType = "";
    private BigDecimal mTaxAmount;
    private BigDecimal mGratuityAmount;
    private BigDecimal mAmount = BigDecimal.ZERO;
    private String mVenue = "";
}
