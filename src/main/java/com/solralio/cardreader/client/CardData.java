package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The Card Data class that holds the data returned on successful swipe of a card.
 */
public final class CardData extends BaseParcelable {

    private static final String TAG = "CardData";

    public final static Parcelable.Creator<CardData> CREATOR = new Parcelable.Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel source) {
            return new CardData(source);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    private final static int PARCEL_VERSION = 1;

    private final Map<String, byte[]> mEmvTags;

    public CardData() {
        super(PARCEL_VERSION);
        mEmvTags = new HashMap<>();
    }

    /**
     * Wraps an EMV tags map. Used internally.
     *
     * @param emvTags E.g. "9C" -> 0x00
     * @return CardData instance
     */
    public static CardData wrap(Map<String, byte[]> emvTags) {
        return new CardData(emvTags);
    }

    /**
     * Wraps an EMV tags map. Used internally.
     *
     * @param emvTags E.g. "9C" -> 0x00
     */
    private CardData(Map<String, byte[]> emvTags) {
        super(PARCEL_VERSION);
        mEmvTags = emvTags;
    }

    /**
     * Application EMV Label (EMV tag 0x50).
     * <p/>
     * The Application Label is a mnemonic associated with the AID.
     *
     * @return the application label
     */
    public String getApplicationLabel() {
        return getTagValueAsString("50");
    }

    /**
     * Track 1 Data (EMV tag 0x56).
     *
     * @return the track1 data
     */
    public byte[] getTrack1() {
        return mEmvTags.get("56");
    }

    /**
     * Track 2 Data (EMV tag 0x57).
     *
     * @return the track2 data
     */
    public byte[] getTrack2() {
        return mEmvTags.get("57");
    }

    /**
     * Primary Account Number (PAN) (EMV tag 0x5a).
     *
     * @return the PAN data in 'bytes' format, e.g. 0x12345678901122
     */
    public byte[] getApplicationPan() {
        return mEmvTags.get("5A");
    }

    /**
     * Cardholder Name (EMV tag 0x5f20).
     *
     * @return the cardholder name
     */
    public String getCardholderName() {
        return getTagValueAsString("5F20");
    }

    /**
     * Application Expiration Date (EMV tag 0x5f24).
     * <p/>
     * Date after which application expires.
     *
     * @return the expiration date in BCD format <b><tt>YYMMDD</tt></b>
     */
    public byte[] getApplicationExpirationDate() {
        return mEmvTags.get("5F24");
    }

    /**
     * Issuer Country Code (EMV tag 0x5f28).
     * <p/>
     * Indicates the country of the issuer according to ISO 3166.
     *
     * @return issuer country code
     */
    public byte[] getIssuerCountryCode() {
        return mEmvTags.get("5F28");
    }

    /**
     * Transaction Currency Code (EMV tag 0x5f2a).
     *
     * @return transaction currency code
     */
    public byte[] getTransactionCurrencyCode() {
        return mEmvTags.get("5F2A");
    }

    /**
     * Language Preference (EMV tag 0x5f2d). See {@link ApplicationInfo#getLanguagePreference()}.
     */
    public String getLanguagePreference() {
        return getTagValueAsString("5F2D");
    }

    /**
     * Service Code (EMV tag 0x5f30).
     *
     * @return service code
     */
    public byte[] getServiceCode() {
        return mEmvTags.get("5F30");
    }

    /**
     * PAN Sequence Number (EMV tag 0x5f34).
     *
     * @return PAN sequence number in BCD format
     */
    public byte[] getPanSequenceNumber() {
        return mEmvTags.get("5F34");
    }

    /**
     * Application Interchange Profile (EMV tag 0x82).
     * <p/>
     * Indicates the capabilities of the card to support specific functions in the application.
     *
     * @return application interchange profile in 'bytes' order, e.g. 0xDC00
     */
    public byte[] getApplicationInterchangeProfile() {
        return mEmvTags.get("82");
    }

    /**
     * Dedicated File Name (EMV tag 0x84).
     * <p/>
     * Identifies the name of the DF (Dedicated File) as indicated in the card.
     *
     * @return DF name in 'bytes' order, e.g. 0x01223344556677
     */
    public byte[] getDedicatedFileName() {
        return mEmvTags.get("84");
    }

    /**
     * Terminal Verification Results (EMV tag 0x95).
     *
     * @return terminal verification results in 'bytes' order, e.g. 0x80112233
     */
    public byte[] getTerminalVerificationResults() {
        return mEmvTags.get("95");
    }

    /**
     * Transaction Date (EMV tag 0x9a).
     *
     * @return transaction date in BCD format <b><tt>YYMMDD</tt></b>
     */
    public byte[] getTransactionDate() {
        return mEmvTags.get("9A");
    }

    /**
     * Transaction Date and Time (EMV tags 0x9a, 0x9f21)
     *
     * @return Date and time of transaction
     */
    public Date getTransactionDateAndTime() {
        // Both tags must be present. Otherwise the result is null.
        final byte[] transactionDate = this.getTransactionDate();
        final byte[] transactionTime = this.getTransactionTime();

        if (transactionDate != null && transactionTime != null) {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
            // The default time zone applies.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
            try {
                // The BCD bytes print as their digits in hex, for example 0x24 0x05 0x17 and 0x13
                // 0x45 0x30 give "240517134530".
                final String dateTime = StringUtils.byteArrayToHexString(transactionDate) +
                        StringUtils.byteArrayToHexString(transactionTime);
                // By default the parse is lenient, so out-of-range digits may roll over into a
                // nearby date instead of failing.
                return dateFormat.parse(dateTime);
            } catch (ParseException e) {
                // A parse failure is logged and then falls through to return null.
                Log.e(TAG, "getTransactionDateAndTime: Parsing failed", e);
            }
        }

        return null;
    }

    /**
     * Transaction Status Information (EMV tag 0x9b).
     * <p/>
     * Indicates the functions performed in a transaction.
     *
     * @return transaction status information in 'bytes' order, e.g. 0xF800
     */
    public byte[] getTransactionStatusInformation() {
        return mEmvTags.get("9B");
    }

    /**
     * Transaction Type (EMV tag 0x9c).
     * <p/>
     * Indicate the type of financial transaction, represented by the first two digits of ISO 8583:1987
     * Processing Code.
     *
     * @return transaction type in digits
     */
    public byte[] getTransactionType() {
        return mEmvTags.get("9C");
    }

    /**
     * Amount, Authorized (EMV tag 0x9f02).
     *
     * @return authorized amount
     */
    public byte[] getAmountAuthorized() {
        return mEmvTags.get("9F02");
    }

    /**
     * Amount, Other (EMV tag 0x9f03).
     *
     * @return other amount
     */
    public byte[] getAmountOther() {
        return mEmvTags.get("9F03");
    }

    /**
     * Application Identifier (EMV tag 0x9f06). See {@link ApplicationInfo#getApplicationIdentifier()}.
     */
    public byte[] getApplicationIdentifier() {
        return mEmvTags.get("9F06");
    }

    /**
     * Issuer Application Data (EMV tag 0x9f10)
     *
     * @return issuer application data in 'bytes' order, e.g. 0x441040C020310420000FF
     */
    public byte[] getIssuerApplicationData() {
        return mEmvTags.get("9F10");
    }

    /**
     * Issuer Code Table Index (EMV tag 0x9f11)
     *
     * @return issuer code table index in digits, e.g. 2
     */
    public byte[] getIssuerCodeTableIndex() {
        return mEmvTags.get("9F11");
    }

    /**
     * Application Preferred Name  (EMV tag 0x9f12)
     *
     * @return the application preferred name
     */
    public String getApplicationPreferredName() {
        return getTagValueAsString("9F12");
    }

    /**
     * Terminal Country Code (EMV tag 0x9f1a)
     *
     * @return terminal country code in BCD
     */
    public byte[] getTerminalCountryCode() {
        return mEmvTags.get("9F1A");
    }

    /**
     * Interface Device Serial Number (EMV tag 0x9f1e).
     * <p/>
     * Unique and permanent serial number assigned to the IFD by the manufacturer.
     *
     * @return the device serial number
     */
    public String getInterfaceDeviceSerialNumber() {
        return getTagValueAsString("9F1E");
    }

    /**
     * Transaction Time (EMV tag 0x9f21).
     *
     * @return transaction time in BCD format <b><tt>HHMMSS</tt></b>
     */
    public byte[] getTransactionTime() {
        return mEmvTags.get("9F21");
    }

    /**
     * Application Cryptogram (EMV tag 0x9f26).
     * <p/>
     * One of same cryptograms, as returned by {@link CardData#getCryptogramInformationData()}.
     *
     * @return cryptogram in 'bytes' order, e.g. 0x1122334455667788
     */
    public byte[] getApplicationCryptogram() {
        return mEmvTags.get("9F26");
    }

    /**
     * Cryptogram Information Data (EMV tag 0x9f27).
     *
     * @return cryptogram in 'bytes' order, e.g. 0x80
     */
    public byte[] getCryptogramInformationData() {
        return mEmvTags.get("9F27");
    }

    /**
     * Terminal Capabilities (EMV tag 0x9f33).
     * <p/>
     * Terminal capabilities in 'bytes' order, e.g. 0xE0F8C8
     *
     * @return terminal capabilities
     */
    public byte[] getTerminalCapabilities() {
        return mEmvTags.get("9F33");
    }

    /**
     * Cardholder Verification Method Results (EMV tag 0x9f34).
     * <p/>
     * CVM performed result in 'bytes' order, e.g. 0x1F0302
     *
     * @return cardholder verification method results
     */
    public byte[] getCardholderVerificationMethodResults() {
        return mEmvTags.get("9F34");
    }

    /**
     * Terminal Type (EMV tag 0x9f35).
     * <p/>
     * Indicates the environment of the terminal, its communication capability, and its operational control in binary format
     *
     * @return terminal type value, e.g. 0x21
     */
    public byte[] getTerminalType() {
        return mEmvTags.get("9F35");
    }

    /**
     * Application Transaction Counter (EMV tag 0x9f36).
     *
     * @return application transaction counter in 'bytes' order, e.g. 0x0001
     */
    public byte[] getApplicationTransactionCounter() {
        return mEmvTags.get("9F36");
    }

    /**
     * Unpredictable Number (EMV tag 0x9f37).
     * <p/>
     * Value to provide variability and to{code must} be unique in 'bytes' order, e.g. 0xD318A0BC
     *
     * @return unpredictable number
     */
    public byte[] getUnpredictableNumber() {
        return mEmvTags.get("9F37");
    }

    /**
     * IFD Additional Terminal Capabilities  (EMV tag 0x9f40).
     * <p/>
     * Indicates the data input and output of the terminal
     *
     * @return additional terminal capabilities value, e.g. 0x6CF000F000
     */
    public byte[] getAdditionalTerminalCapabilities() {
        return mEmvTags.get("9F40");
    }

    /**
     * Transaction Sequence Number (EMV tag 0x9f41).
     * <p/>
     * Unique nonnegative numeric value assigned by the terminal.
     * <p/>
     * Value to provide variability and to{code must} be unique in 'bytes' order, e.g. 0x0001
     *
     * @return transaction sequence number
     */
    public byte[] getTransactionSequenceNumber() {
        return mEmvTags.get("9F41");
    }

    /**
     * Application Currency Code (EMV tag 0x9f42).
     * <p/>
     * Indicates the currency in which the account is managed according to ISO 4217.
     * <p/>
     * Value in BCD format, e.g. 0x8400
     *
     * @return application currency code
     */
    public byte[] getApplicationCurrencyCode() {
        return mEmvTags.get("9F42");
    }

    /**
     * MasterCard Transaction Category Code (EMV tag 0x9f53)
     *
     * @return transaction category code in hex string, e.g. "32" - CVM Required.
     */
    public byte[] getMcTransactionCategoryCode() {
        return mEmvTags.get("9F53");
    }

    /**
     * Uncritical Issuer Script Result  (EMV tag 0xdf07).
     * <p/>
     * Indicates the number of uncritical issuer results which were executed by the terminal for the transaction
     *
     * @return uncritical issuer script result value, e.g. 0x01
     */
    public byte[] getUncriticalIssuerScriptResult() {
        return mEmvTags.get("DF07");
    }

    /**
     * Critical Issuer Script Result  (EMV tag 0xdf08).
     * <p/>
     * Indicates the number of critical issuer results which were executed by the terminal for the transaction
     *
     * @return critical issuer script result value, e.g. 0x01
     */
    public byte[] getCriticalIssuerScriptResult() {
        return mEmvTags.get("DF08");
    }

    /**
     * Transaction Status  (EMV tag 0xdf42)
     *
     * @return Transaction status of the payment
     */
    public byte[] getStatusInformation() {
        return mEmvTags.get("DF42");
    }

    /**
     * Magnetic Stripe masked PAN (EMV tag 0xdf44).
     * <p/>
     * Masked Primary Account Number (PAN) of the Magnetic Stripe
     *
     * @return the masked PAN data in 'ASCII' format, e.g. "411111XXXXXX1111"
     */
    public String getMaskedPan(final Character mask) {
        // A null mask returns the stored text unchanged. Otherwise every 'X' is replaced, for
        // example '*' turns "411111XXXXXX1111" into "411111******1111".
        final String maskedPan = getTagValueAsString("DF44");
        if (maskedPan != null && mask != null) {
            return maskedPan.replace('X', mask);
        }
        return maskedPan;
    }

    /**
     * ISO 7813 PAN first 6 digits.
     * <p/>
     * First 6 digits of the {@link CardData#getMaskedPan} (BIN)
     */
    public String getPanFirst6() {
        // Assumes the masked PAN is at least 6 characters. A shorter value throws
        // StringIndexOutOfBoundsException.
        final String maskedPan = getMaskedPan(null);
        return maskedPan != null ? maskedPan.substring(0, 6) : null;
    }

    /**
     * ISO 7813 PAN last 4 digits.
     * <p/>
     * Last 4 digits of the {@link CardData#getMaskedPan} number
     */
    public String getPanLast4() {
        final String maskedPan = getMaskedPan(null);
        // Assumes at least 4 characters. A shorter value throws StringIndexOutOfBoundsException.
        return maskedPan != null ? maskedPan.substring(maskedPan.length() - 4) : null;
    }

    /**
     * CVV2/CVV/CSC (EMV tag DFA131).
     *
     * @return byte array with CVV2/CVV/CSC data or null if card does not provide CVV2/CVV/CSC
     */
    public byte[] getCardVerificationCode() {
        return mEmvTags.get("DFA131");
    }

    /**
     * Decodes with the platform default charset and returns null when the tag is absent.
     */
    private String getTagValueAsString(final String tag) {
        final byte[] value = mEmvTags.get(tag);
        if (value != null) {
            return new String(value);
        }
        return null;
    }

    /**
     * Get all the tags and corresponding values obtained as a result of a successful
     * card swipe.
     *
     * @return the list of EMV tags ("9c" -> 0x01)
     */
    public Map<String, byte[]> getEmvTags() {
        // Returns the live map and does not copy it.
        return mEmvTags;
    }


    /**
     * Do not instantiate this class directly.
     */
    protected CardData(Parcel source) {
        super(source);
        // The count is followed by pairs of a string key and a byte array, which must mirror
        // writeToParcel.
        int tagsCount = source.readInt();
        mEmvTags = new HashMap<>(tagsCount);
        for (int i = 0; i < tagsCount; ++i) {
            mEmvTags.put(source.readString(), source.createByteArray());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The size is written before the entries, and the order of the entries follows the
        // HashMap's iteration order.
        dest.writeInt(mEmvTags.size());
        for (Map.Entry<String, byte[]> emvTag : mEmvTags.entrySet()) {
            dest.writeString(emvTag.getKey());
            dest.writeByteArray(emvTag.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
