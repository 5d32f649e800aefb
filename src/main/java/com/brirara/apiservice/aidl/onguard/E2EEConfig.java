/*
 * Carries an encryption model and a key identifier across a Binder boundary as one Parcelable
 * value. writeToParcel flattens the two nested objects in a fixed order, and the Parcel
 * constructor, reached through CREATOR, rebuilds them in that same order.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class E2EEConfig implements Parcelable {
    private EncryptionModel encryptionModel;
    private KeyId keyId;

    public E2EEConfig() {
    }

    public E2EEConfig(EncryptionModel encryptionModel, KeyId keyId) {
        this.encryptionModel = encryptionModel;
        this.keyId = keyId;
    }

    /**
     * Reads encryptionModel first, then keyId, mirroring writeToParcel. Each nested read uses its
     * own class's loader so that type's Creator can be found.
     */
    protected E2EEConfig(Parcel in) {
        encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        keyId = in.readParcelable(KeyId.class.getClassLoader());
    }

    public static final Creator<E2EEConfig> CREATOR = new Creator<E2EEConfig>() {
        @Override
        public E2EEConfig createFromParcel(Parcel in) {
            return new E2EEConfig(in);
        }

        @Override
        public E2EEConfig[] newArray(int size) {
            return new E2EEConfig[size];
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
     * writeParcelable also accepts a null field, which the Parcel constructor then reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(encryptionModel, flags);
        dest.writeParcelable(keyId, flags);
    }
}
