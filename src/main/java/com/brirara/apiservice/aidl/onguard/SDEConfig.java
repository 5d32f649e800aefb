/*
 * Collects the settings for one encryption setup (a key identifier, encryption model, algorithm,
 * padding mode, block mode, key type and a separator string) and passes them between processes as
 * a Parcelable. Six fields are nested Parcelables, and the separator is a plain string written
 * last. writeToParcel and the Parcel constructor, reached through CREATOR, walk the fields in the
 * same order with keyId first, so adding or reordering a field needs matching edits in both.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class SDEConfig implements Parcelable {

    private KeyId keyId;
    private EncryptionModel encryptionModel;
    private EncryptionAlgorithm encryptionAlgorithm;
    private PaddingMode paddingMode;
    private BlockMode blockMode;
    private KeyType keyType;
    private String separator;

    public SDEConfig() {
    }

    /**
     * Stores each argument as given. No combination of modes is checked here, so any mix,
     * including nulls, is accepted and parcelled.
     */
    public SDEConfig(KeyId keyId, EncryptionModel encryptionModel, EncryptionAlgorithm encryptionAlgorithm, PaddingMode paddingMode, BlockMode blockMode, KeyType keyType, String separator) {
        this.keyId = keyId;
        this.encryptionModel = encryptionModel;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.paddingMode = paddingMode;
        this.blockMode = blockMode;
        this.keyType = keyType;
        this.separator = separator;
    }

    /**
     * Each nested read passes the loader of the type expected at that slot, so the class named in
     * the parcel must be loadable from it. The order keyId, encryptionModel, encryptionAlgorithm,
     * paddingMode, blockMode, keyType, separator mirrors writeToParcel.
     */
    protected SDEConfig(Parcel in) {
        keyId = in.readParcelable(KeyId.class.getClassLoader());
        encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        encryptionAlgorithm = in.readParcelable(EncryptionAlgorithm.class.getClassLoader());
        paddingMode = in.readParcelable(PaddingMode.class.getClassLoader());
        blockMode = in.readParcelable(BlockMode.class.getClassLoader());
        keyType = in.readParcelable(KeyType.class.getClassLoader());
        separator = in.readString();
    }

    public static final Creator<SDEConfig> CREATOR = new Creator<SDEConfig>() {
        @Override
        public SDEConfig createFromParcel(Parcel in) {
            return new SDEConfig(in);
        }

        @Override
        public SDEConfig[] newArray(int size) {
            return new SDEConfig[size];
        }
    };

    public BlockMode getBlockMode() {
        return blockMode;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public EncryptionModel getEncryptionModel() {
        return encryptionModel;
    }

    public KeyId getKeyId() {
        return keyId;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public PaddingMode getPaddingMode() {
        return paddingMode;
    }

    public String getSeparator() {
        return separator;
    }

    public void setBlockMode(BlockMode blockMode) {
        this.blockMode = blockMode;
    }

    public void setEncryptionAlgorithm(EncryptionAlgorithm encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public void setEncryptionModel(EncryptionModel encryptionModel) {
        this.encryptionModel = encryptionModel;
    }

    public void setKeyId(KeyId keyId) {
        this.keyId = keyId;
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public void setPaddingMode(PaddingMode paddingMode) {
        this.paddingMode = paddingMode;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed down unchanged to every nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(keyId, flags);
        dest.writeParcelable(encryptionModel, flags);
        dest.writeParcelable(encryptionAlgorithm, flags);
        dest.writeParcelable(paddingMode, flags);
        dest.writeParcelable(blockMode, flags);
        dest.writeParcelable(keyType, flags);
        // The separator follows the six Parcelables. writeString accepts null, and the reader then
        // gets null back.
        dest.writeString(separator);
    }
}
