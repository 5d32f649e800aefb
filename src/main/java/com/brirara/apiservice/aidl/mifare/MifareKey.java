/*
 * Carries key bytes plus integer chainingMode, cryptMode and keyVersion across Binder as a
 * Parcelable. The constants name the values for cryptMode (0 to 3) and chainingMode (0 or 1), but
 * the setters store any int without checking. The Parcel constructor reads key, chainingMode,
 * cryptMode, keyVersion in the same order writeToParcel writes them.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareKey implements Parcelable {

    /**
     * Codes stored in cryptMode.
     */
    public static final int CRYPT_MODE_DESFIRE_DES = 0;
    public static final int CRYPT_MODE_DESFIRE_3DES = 1;
    public static final int CRYPT_MODE_DESFIRE_3K3DES = 2;
    public static final int CRYPT_MODE_DESFIRE_AES = 3;

    /**
     * Codes stored in chainingMode.
     */
    public static final int CHAINING_CBC_MODE = 0;
    public static final int CHAINING_DESFIRE_CBCMODE = 1;

    private byte[] key;
    private int chainingMode; //{@see #CHAINING_CBC_MODE}
    private int cryptMode; //{@see #CRYPT_MODE_DESFIRE_DES}
    private int keyVersion;

    public MifareKey() {
    }

    protected MifareKey(Parcel in) {
        // Yields null if a null key was written, since writeByteArray encodes null as length -1.
        this.key = in.createByteArray();
        this.chainingMode = in.readInt();
        this.cryptMode = in.readInt();
        this.keyVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(this.key);
        out.writeInt(this.chainingMode);
        out.writeInt(this.cryptMode);
        out.writeInt(this.keyVersion);
    }

    public static final Creator<MifareKey> CREATOR = new Creator<MifareKey>() {
        @Override
        public MifareKey createFromParcel(Parcel in) {
            return new MifareKey(in);
        }

        @Override
        public MifareKey[] newArray(int size) {
            return new MifareKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChainingMode() {
        return chainingMode;
    }

    public int getCryptMode() {
        return cryptMode;
    }

    /**
     * Returns the stored array, not a copy, so edits through it change this key.
     */
    public byte[] getKey() {
        return key;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public void setChainingMode(int chainingMode) {
        this.chainingMode = chainingMode;
    }

    public void setCryptMode(int cryptMode) {
        this.cryptMode = cryptMode;
    }

    /**
     * Keeps the caller's array reference; later changes to that array change the key held here.
     */
    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

}
