package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class which is used to wrap up back-end Host Online Authorization Response. The data contained in the
 * OnlineAuthorizationResponse will be used to complete the card transaction.
 */
public final class OnlineAuthorizationResponse extends BaseParcelable {

    /**
     * Rebuilds a response from a Parcel using the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OnlineAuthorizationResponse> CREATOR = new Parcelable.Creator<OnlineAuthorizationResponse>() {
        @Override
        public OnlineAuthorizationResponse createFromParcel(final Parcel source) {
            return new OnlineAuthorizationResponse(source);
        }

        @Override
        public OnlineAuthorizationResponse[] newArray(final int size) {
            return new OnlineAuthorizationResponse[size];
        }
    };

    /**
     * Passed to BaseParcelable with the object's fields; a change to the field layout needs a
     * matching change on the reading side.
     */
    private static final int PARCEL_VERSION = 1;

    private final boolean mOnlineResult;
    /**
     * Holds the response data that setters place under hex EMV tag strings. A null value removes
     * the tag instead of storing null, so the map never holds null values through the setters.
     */
    private final Map<String, byte[]> mEmvTags;

    /**
     * Sets OnlineAuthorizationResponse result.
     * @param onlineResult is the OnlineAuthorizationResponse result.
     */
    public OnlineAuthorizationResponse(final boolean onlineResult) {
        super(PARCEL_VERSION);
        mOnlineResult = onlineResult;
        mEmvTags = new HashMap<>();
    }

    /**
     * Sets authorization critical issuer script.
     * @param criticalIssuerScript is the authorization critical issuer script.
     */
    public void setCriticalIssuerScript(final byte[] criticalIssuerScript) {
        if (criticalIssuerScript != null) {
            mEmvTags.put("71", criticalIssuerScript);
        } else {
            mEmvTags.remove("71");
        }
    }

    /**
     * Sets authorization uncritical issuer script.
     * @param uncriticalIssuerScript is the uncritical issuer script.
     */
    public void setUncriticalIssuerScript(final byte[] uncriticalIssuerScript) {
        if (uncriticalIssuerScript != null) {
            mEmvTags.put("72", uncriticalIssuerScript);
        } else {
            mEmvTags.remove("72");
        }
    }

    /**
     * Sets authorization code.
     * @param authorizationCode is the authorization code.
     */
    public void setAuthorizationCode(final byte[] authorizationCode) {
        if (authorizationCode != null) {
            mEmvTags.put("89", authorizationCode);
        } else {
            mEmvTags.remove("89");
        }
    }

    /**
     * Set authorization response code.
     * @param authorizationResponseCode authorization response code.
     */
    public void setAuthorizationResponseCode(final byte[] authorizationResponseCode) {
        if (authorizationResponseCode != null) {
            mEmvTags.put("8A", authorizationResponseCode);
        } else {
            mEmvTags.remove("8A");
        }
    }

    /**
     * Sets Issuer Authentication Data.
     * @param cardAuthData Issuer Authentication Data
     */
    public void setIssuerAuthenticationData(final byte[] cardAuthData) {
        if (cardAuthData != null) {
            mEmvTags.put("91", cardAuthData);
        } else {
            mEmvTags.remove("91");
        }
    }

    /**
     * Set authorized amount from the Host Authorization
     * @param amount Authorized transaction amount.
     */
    public void setAuthorizedAmount(final BigDecimal amount) {
        // A null amount removes 9F02 rather than leaving a stale value.
        byte[] amountByteArray = convertBigDecimalToByteArray(amount);
        if (amountByteArray != null) {
            mEmvTags.put("9F02", amountByteArray);
        } else {
            mEmvTags.remove("9F02");
        }
    }

    /*
     * Converts BigDecimal value into byte[]
     */
    private byte[] convertBigDecimalToByteArray(BigDecimal bigDecimal) {
        byte[] result = null;
        if (bigDecimal != null) {
            final int EMV_NUMERIC_FIELD_SIZE = 12;
            final DecimalFormat decimalFormat = new DecimalFormat("000000000000");
            // Caps the output at 12 digits. DecimalFormat keeps the low-order digits, so a larger
            // value would silently lose its leading digits.
            decimalFormat.setMaximumIntegerDigits(EMV_NUMERIC_FIELD_SIZE);
            String decimalFormatedString = decimalFormat.format(bigDecimal.movePointRight(2).toBigInteger());
            result = StringUtils.hexStringToByteArray(decimalFormatedString);
        }
        return result;
    }

    /**
     * Gets the EMV tags map.
     * @return the EmvTags map.
     */
    public Map<String, byte[]> getEmvTags() {
        // Read-only view. Callers change tags only through the setters.
        return Collections.unmodifiableMap(mEmvTags);
    }

    /**
     * Method used by the Creator interface to instantiate the object from a Parcel.
     *
     * @param source Parcel source
     */
    protected OnlineAuthorizationResponse(final Parcel source) {
        // The read order must mirror writeToParcel: base fields, result byte, count, then key and
        // value pairs.
        super(source);
        mOnlineResult = source.readByte() != 0;
        final int size = source.readInt();
        mEmvTags = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            final String key = source.readString();
            final byte[] value = source.createByteArray();
            mEmvTags.put(key, value);
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is sent as one byte; any nonzero value reads back as true.
        dest.writeByte((byte) (mOnlineResult ? 1 : 0));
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

    /**
     * Get Boolean Approved/Declined online result, true == approved and false == declined.
     * @return the Online result.
     */
    public boolean getOnlineResult() {
        return mOnlineResult;
    }
}
