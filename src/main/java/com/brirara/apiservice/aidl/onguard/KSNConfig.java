/*
 * Bundles an encryption model with a key identifier for transfer between processes, using the same
 * two-field layout as E2EEConfig. encryptionModel is written before keyId and read back in that
 * order through CREATOR.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class KSNConfig implements Parcelable {
    private EncryptionModel encryptionModel;
    private KeyId keyId;

    public KSNConfig() {
    }

    public KSNConfig(EncryptionModel encryptionModel, KeyId keyId) {
        this.encryptionModel = encryptionModel;
        this.keyId = keyId;
    }

    /**
     * Each nested object is read with its own class's loader so that its CREATOR can be resolved.
     * A field written as null reads back as null.
     */
    protected KSNConfig(Parcel in) {
        encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        keyId = in.readParcelable(KeyId.class.getClassLoader());
    }

    public static final Creator<KSNConfig> CREATOR = new Creator<KSNConfig>() {
        @Override
        public KSNConfig createFromParcel(Parcel in) {
            return new KSNConfig(in);
        }

        @Override
        public KSNConfig[] newArray(int size) {
            return new KSNConfig[size];
        }
    };

    public EncryptionModel getEncryptionModel() {
        return encryptionModel;
    }

    public KeyId getKeyId() {
        return keyId;
    }

    public void setEncryptionModel(EncryptionModel encryptionModel) {
        this.encryptionModel = encryptionModel;
    }

    public void setKeyId(KeyId keyId) {
        this.keyId = keyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay encryptionModel then keyId to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(encryptionModel, flags);
        dest.writeParcelable(keyId, flags);
    }
}
