package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * EncryptedDataRequest objects are used to specify the contents of
 * EncryptedData objects
 */
@SuppressWarnings("unused")
public class EncryptedDataRequest extends BaseParcelable {

    /**
     * Encrypted data should be padded with 0x00
     */
    public static final int ENCRYPTION_OPTION_DATA_PADDING_00 = 1;

    /**
     * Encrypted data should be padded with 0xFF
     */
    public static final int ENCRYPTION_OPTION_DATA_PADDING_FF = 2;

    /**
     * PAN in encrypted data should be truncated
     */
    public static final int ENCRYPTION_OPTION_TRUNCATE_PAN = 4;

    /**
     * Empty tags should be included
     */
    public static final int ENCRYPTION_OPTION_ADD_EMPTY_TAGS = 8;

    /**
     * Data values should be truncated
     */
    public static final int ENCRYPTION_OPTION_TRUNCATE = 16;

    /**
     * Data objects should be concatenated before encryption
     */
    public static final int ENCRYPTION_OPTION_CONCATENATE = 32;

    /**
     * Passed to BaseParcelable so the version is written ahead of the fields in the parcel.
     */
    private static final int PARCEL_VERSION = 1;

    private static final String TAG = "EncryptedDataRequest";

    /**
     * The parcelable creator object.
     *
     * @hide
     */
    public static final Parcelable.Creator<EncryptedDataRequest> CREATOR =
            new Parcelable.Creator<EncryptedDataRequest>() {
                @Override
                public EncryptedDataRequest createFromParcel(Parcel source) {
                    return new EncryptedDataRequest(source);
                }
                @Override
                public EncryptedDataRequest[] newArray(int size) {
                    return new EncryptedDataRequest[size];
                }
            };

    /**
     * Accumulates the encoded tag list across addTag calls, in the order the tags were added.
     */
    private ByteArrayOutputStream mTagList = new ByteArrayOutputStream();
    /**
     * A bitwise OR of the ENCRYPTION_OPTION_* flags; for example, DATA_PADDING_00 | TRUNCATE_PAN
     * gives 5.
     */
    private int mDataOptions;

    public EncryptedDataRequest() {
        super(PARCEL_VERSION);
    }

    /**
     * Returns the data tag list as a binary byte array in the BER format.
     * Each entry consists of the tag bytes followed by the BER-encoded length,
     * as added by addTag.
     *
     * @return the data tag list as a binary byte array in the BER format
     */
    public byte[] getTagList() {
        return mTagList.toByteArray();
    }

    /**
     * Adds a tag to the data tag list specified with the given hex string and max length.
     *
     * @param tag    the tag as a hex string
     * @param length the maximum length, up to 65535
     */
    public void addTag(String tag, int length) {

        // A length outside 0 to 65535 is logged and the tag is skipped entirely.
        if ((length >= 0) && (length <= 65535)) {
            try {
                // The tag bytes are written before the length. If the length write failed
                // afterwards, the list would be left with a tag that has no length.
                mTagList.write(StringUtils.hexStringToByteArray(tag));

                int lenPart1 = (length >> 8) & 0x000000ff;
                int lenPart2 = length & 0x000000ff;
                // BER length encoding: 0 to 127 uses one byte; 128 to 255 uses 0x81 then the byte;
                // 256 to 65535 uses 0x82 then the high and low bytes. For example, 300 is encoded
                // as 82 01 2C.
                if (length > 255) {
                    mTagList.write(0x82);
                    mTagList.write(lenPart1);
                    mTagList.write(lenPart2);
                } else if (length > 127) {
                    mTagList.write(0x81);
                    mTagList.write((byte) length);
                } else {
                    mTagList.write((byte) length);
                }
            } catch (IOException e) {
                Log.e(TAG, "addTag: error adding tag", e);
            }
        } else {
            Log.e(TAG, "addTag: invalid length " + length);
        }
    }

    /**
     * Creates a new EncryptedDataRequest object from a Parcel
     *
     * @param source the source Parcel
     */
    protected EncryptedDataRequest(Parcel source) {
        super(source);

        try {
            // The read order must match writeToParcel: the tag list, then the options. A null
            // array here would throw NullPointerException, which this IOException handler does not
            // catch.
            mTagList.write(source.createByteArray());
        } catch (IOException e) {
            Log.e(TAG, "error constructing EncryptedDataRequest from Parcel", e);
        }

        mDataOptions = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // toByteArray returns a copy, so getTagList callers cannot change the stored list.
        dest.writeByteArray(mTagList.toByteArray());
        dest.writeInt(mDataOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the data options
     *
     * @return the data options
     */
    public int getDataOptions() {
        return mDataOptions;
    }

    /**
     * Sets the data options
     *
     * @param dataOptions the data options
     */
    public void setDataOptions(int dataOptions) {
        this.mDataOptions = dataOptions;
    }
}
