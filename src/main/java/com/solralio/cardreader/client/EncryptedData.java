package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EncryptedData objects are used to contain encrypted data, the Key
 * Serial Number (KSN) if used, and the Initialization Vector (IV) if used
 */
@SuppressWarnings("unused")
public class EncryptedData extends BaseParcelable {

    /**
     * Passed to BaseParcelable so the version is written ahead of the fields in the parcel.
     */
    private static final int PARCEL_VERSION = 1;

    /**
     * The parcelable creator object.
     *
     * @hide
     */
    public static final Parcelable.Creator<EncryptedData> CREATOR =
            new Parcelable.Creator<EncryptedData>() {
                @Override
                public EncryptedData createFromParcel(Parcel source) {
                    return new EncryptedData(source);
                }
                @Override
                public EncryptedData[] newArray(int size) {
                    return new EncryptedData[size];
                }
            };

    /**
     * Any of these three arrays may be null, for example when no KSN or IV is used. Parcel byte
     * arrays carry null through the round trip.
     */
    private byte[] mEncryptedData;
    private byte[] mKsn;
    private byte[] mInitializationVector;

    public EncryptedData() {
        super(PARCEL_VERSION);
    }

    /**
     * Creates a new encrypted data object from a Parcel
     *
     * @param source the source Parcel
     */
    protected EncryptedData(Parcel source) {
        super(source);
        // The read order must match writeToParcel: encrypted data, then KSN, then IV. Swapping
        // them silently mixes up the fields.
        mEncryptedData = source.createByteArray();
        mKsn = source.createByteArray();
        mInitializationVector = source.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(mEncryptedData);
        dest.writeByteArray(mKsn);
        dest.writeByteArray(mInitializationVector);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the encrypted data as a byte array
     *
     * @return the encrypted data
     */
    public byte[] getEncryptedData() {
        // The getters return the internal arrays, not copies, so changes made by the caller change
        // this object.
        return mEncryptedData;
    }

    /**
     * Returns the initialization vector if used as a byte array
     *
     * @return the initialization vector
     */
    public byte[] getInitializationVector() {
        return mInitializationVector;
    }

    /**
     * Returns the Key Serial Number (KSN) if used as a byte array
     *
     * @return the key serial number
     */
    public byte[] getKsn() {
        return mKsn;
    }

    /**
     * Sets the encrypted data as a byte array
     *
     * @param encryptedData the encrypted data
     *
     * @hide
     */
    public void setEncryptedData(byte[] encryptedData) {
        this.mEncryptedData = encryptedData;
    }

    /**
     * Sets the initialization vector as a byte array
     *
     * @param initVector the initialization vector
     *
     * @hide
     */
    public void setInitializationVector(byte[] initVector) {
        this.mInitializationVector = initVector;
    }

    /**
     * Sets the Key Serial Number (KSN) if used as a byte array
     *
     * @param ksn the key serial number
     *
     * @hide
     */
    public void setKsn(byte[] ksn) {
        this.mKsn = ksn;
    }
}
