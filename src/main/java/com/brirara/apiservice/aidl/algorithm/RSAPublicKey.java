/*
 * Parcelable holder for an RSA public key: bit count, modulus and exponent, written and read in
 * that fixed order so both ends of a parcel stay aligned. RSAPrivateKey.obtainPublicKey builds
 * one, cutting modulus and exponent to at most 256 bytes, while the setters here accept any length
 * and store arrays by reference.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Parcel;
import android.os.Parcelable;

public class RSAPublicKey implements Parcelable {
    private int bits;

    /** max number of modulus bytes are 256 */
    private byte[] modulus;
    private byte[] exponent;

    public RSAPublicKey() {
    }

    protected RSAPublicKey(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Order must match writeToParcel field for field.
     */
    private void readFromParcel(Parcel in) {
        bits = in.readInt();
        modulus = in.createByteArray();
        exponent = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bits);
        dest.writeByteArray(modulus);
        dest.writeByteArray(exponent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RSAPublicKey> CREATOR = new Creator<RSAPublicKey>() {
        @Override
        public RSAPublicKey createFromParcel(Parcel in) {
            return new RSAPublicKey(in);
        }

        @Override
        public RSAPublicKey[] newArray(int size) {
            return new RSAPublicKey[size];
        }
    };

    public int getBits() {
        return bits;
    }

    public byte[] getExponent() {
        return exponent;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public void setExponent(byte[] exponent) {
        this.exponent = exponent;
    }

    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }
}
