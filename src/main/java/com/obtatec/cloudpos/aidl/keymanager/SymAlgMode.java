/*
 * Pairs each symmetric cipher (DES, AES, SM4) with an operation and a chaining mode, coded 0x01 to
 * 0x0c in encrypt/decrypt pairs, so odd codes encrypt and even codes decrypt. Only the name is
 * parcelled; getMode supplies the code.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum SymAlgMode implements Parcelable {

    ALG_ENCRYPT_DES_CBC(0x01),
    ALG_DECRYPT_DES_CBC(0x02),
    ALG_ENCRYPT_DES_ECB(0x03),
    ALG_DECRYPT_DES_ECB(0x04),
    ALG_ENCRYPT_AES_CBC(0x05),
    ALG_DECRYPT_AES_CBC(0x06),
    ALG_ENCRYPT_AES_ECB(0x07),
    ALG_DECRYPT_AES_ECB(0x08),
    ALG_ENCRYPT_SM4_CBC(0x09),
    ALG_DECRYPT_SM4_CBC(0x0a),
    ALG_ENCRYPT_SM4_ECB(0x0b),
    ALG_DECRYPT_SM4_ECB(0x0c),
    ;

    int mode;
    private SymAlgMode(int mode){
        this.mode = mode;
    }
    public static final Creator<SymAlgMode> CREATOR = new Creator<SymAlgMode>() {
        @Override
        public SymAlgMode createFromParcel(Parcel in) {
            return SymAlgMode.valueOf(in.readString());
        }

        @Override
        public SymAlgMode[] newArray(int size) {
            // Returns an array of nulls of the requested length for Parcel to fill.
            return new SymAlgMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public int getMode() {
        return mode;
    }

}
