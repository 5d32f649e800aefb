package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Information about an EMV transaction.
 *
 */
public final class TransactionInfo extends BaseParcelable {
    /** Transaction type tag for a payment purchase. */
    private static final byte TRANSACTION_TYPE_GOODS_AND_SERVICES = (byte) 0x00;

    /** Transaction type tag for a refund. */
    private static final byte TRANSACTION_TYPE_REFUND = (byte) 0x20;

    /** The parcel version. */
    private static final int PARCEL_VERSION = 1;

    /** The creator. */
    public static final Parcelable.Creator<TransactionInfo> CREATOR;

    /** The detect card technologies mask. */
    private byte                   mDetectCardTechnologies;

    /** A map of EMV tags. */
    private final Map<String, byte[]> mEmvTags;

    static {
        CREATOR = new Parcelable.Creator<TransactionInfo>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public TransactionInfo createFromParcel(final Parcel source) {
                return new TransactionInfo(source);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public TransactionInfo[] newArray(final int size) {
                return new TransactionInfo[size];
            }
        };
    }

    /**
     * Default constructor.
     */
    public TransactionInfo() {
        super(PARCEL_VERSION);
        // Detection mask default. It is written to the parcel ahead of the tag map.
        mDetectCardTechnologies = 7;
        mEmvTags                = new HashMap<>();

        // Tag 9C is therefore present from construction, holding the goods-and-services type 0x00.
        setRefund(false);
    }

    /**
     * Sets if this is a refund transaction.
     *
     * @param isRefund Is this a refund?
     */
    public void setRefund(final boolean isRefund) {
        final byte type = isRefund ? TRANSACTION_TYPE_REFUND : TRANSACTION_TYPE_GOODS_AND_SERVICES;
        final byte[] data;

        data = new byte[] { type };
        setTransactionType(data);
    }

    /**
     * Gets if this is a refund transaction.
     *
     * @return Is this a refund transaction?
     */
    public boolean isRefund() {
        byte[] data = mEmvTags.get("9C");

        // Only a single-byte value with the 0x20 bit set counts as a refund. A missing tag or a
        // value of another length returns false.
        return (data != null) && (data.length == 1) && (data[0] & TRANSACTION_TYPE_REFUND) == TRANSACTION_TYPE_REFUND;
    }

    /**
     * Sets the transaction type.
     *
     * @param data The data.
     */
    public void setTransactionType(final byte[] data) {
        // A null value removes tag 9C. Any other array is stored as given, with no length check.
        if (data != null) {
            mEmvTags.put("9C", data);
        } else {
            mEmvTags.remove("9C");
        }
    }

    /**
     * Sets the amount.
     *
     * @param amount The amount.  The maximum length of the data is 6 bytes.
     */
    public void setAmount(final BigDecimal amount) {
        final byte[] convertedBytes;

        // A null amount yields null, which removes tag 9F02.
        convertedBytes = convertBigDecimalToByteArray(amount);

        if (convertedBytes != null) {
            mEmvTags.put("9F02", convertedBytes);
        } else {
            mEmvTags.remove("9F02");
        }
    }

    /**
     * Sets the cash back amount.
     *
     * @param amount The cash back amount.  The maximum length of the data is 6
     *               bytes.
     */
    public void setCashbackAmount(final BigDecimal amount) {
        final byte[] convertedBytes;

        // A null amount yields null, which removes tag 9F03.
        convertedBytes = convertBigDecimalToByteArray(amount);

        if (convertedBytes != null) {
            mEmvTags.put("9F03", convertedBytes);
        } else {
            mEmvTags.remove("9F03");
        }
    }

    /**
     * Sets the transaction date and time.
     *
     * @param dateAndTime The date and time to set.
     */
    public void setTransactionDateAndTime(final Date dateAndTime) {
        // Local transaction date, a 3 byte YYMMDD BCD value
        // Terminal time, a 3 byte hhmmss BCD value
        if (dateAndTime != null) {
            // The decimal digits are read as hex to form BCD, so a time of 09:05:30 becomes
            // "090530", stored as 09 05 30.
            byte[] dateData =
                    StringUtils.hexStringToByteArray(DateFormat.format("yyMMdd", dateAndTime).toString());
            byte[] timeData =
                    StringUtils.hexStringToByteArray(DateFormat.format("HHmmss", dateAndTime).toString());

            // Both tags are set together or removed together.
            mEmvTags.put("9A", dateData);
            mEmvTags.put("9F21", timeData);
        } else {
            mEmvTags.remove("9A");
            mEmvTags.remove("9F21");
        }
    }

    /**
     * Sets the transaction sequence counter.
     *
     * @param count The count.  The maximum length of the data is 4 bytes.
     */
    public void setTransactionSequenceCounter(final int count) {
        // The transaction sequence counter is a 4 byte numeric value.
        if ((count >= 0) && (count <= 99999999)) {
            // The counter is zero-padded to eight digits and packed as BCD, so 42 becomes 00 00 00
            // 42. Values outside 0..99999999 remove the tag.
            byte[] data =
                    StringUtils.hexStringToByteArray(String.format(Locale.US, "%08d", count));
            mEmvTags.put("9F41", data);
        } else {
            mEmvTags.remove("9F41");
        }
    }

    /**
     * Converts the given big decimal into a byte array.
     *
     * @param data The big decimal to convert.
     * @return The byte array.
     */
    private byte[] convertBigDecimalToByteArray(final BigDecimal data) {
        byte[] byteData = null;

        if (data != null) {
            // The pattern pads the digits to 12, giving 6 BCD bytes. The integer-digit limit drops
            // higher digits, so a 13-digit value keeps only its low 12.
            DecimalFormat format = new DecimalFormat("000000000000");
            format.setMaximumIntegerDigits(12);
            // The amount is written in hundredths whatever its scale: 12.34 gives "000000001234",
            // stored as 00 00 00 00 12 34, and 12.5 gives "000000001250". A negative value formats
            // with a leading minus, fails hex conversion, and stores an empty array.
            String stringData = format.format(data.movePointRight(2).toBigInteger());
            byteData = StringUtils.hexStringToByteArray(stringData);
        }

        return byteData;
    }

    /**
     * Gets an unmodifiable map containing the EMV tags.
     *
     * @return The unmodifiable map.
     */
    public Map<String, byte[]> getEmvTags() {
        // This is a read-only view of the live map. The byte arrays inside it are still mutable.
        return Collections.unmodifiableMap(mEmvTags);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The write order is the mask, then the count, then key and value pairs. The parcel
        // constructor must read in exactly this order.
        dest.writeByte(mDetectCardTechnologies);
        dest.writeInt(mEmvTags.size());

        for (Map.Entry<String, byte[]> emvTag : mEmvTags.entrySet()) {
            dest.writeString(emvTag.getKey());
            dest.writeByteArray(emvTag.getValue());
        }
    }

    /**
     * Creates a new instance of the this class using data stored in a parcel.
     * This is used by {@link Parcelable.Creator} for {@link TransactionInfo}.
     *
     * @param source The parcel.
     */
    protected TransactionInfo(final Parcel source) {
        super(source);

        // The reads follow writeToParcel: the base class state first, then the mask, then the
        // count.
        mDetectCardTechnologies = source.readByte();
        int emvTagCount = source.readInt();
        mEmvTags        = new HashMap<>(emvTagCount);

        for (int i = 0; i < emvTagCount; i++) {
            String key   = source.readString();
            // This reads the length-prefixed array written by writeByteArray.
            byte[] value = source.createByteArray();
            mEmvTags.put(key, value);
        }
    }

    public byte getDetectCardTechnologies() {
        return mDetectCardTechnologies;
    }

    /**
     * This replaces the default detection mask set in the constructor.
     */
    public void setDetectCardTechnologies(byte mDetectCardTechnologies) {
        this.mDetectCardTechnologies = mDetectCardTechnologies;
    }
}
