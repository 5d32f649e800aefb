/*
 * Carries an RSA public key's size, modulus and public exponent across Binder. The parcel layout
 * is one int followed by two length-prefixed byte arrays, and readFromParcel must read them in
 * that same order.
 */
package com.bellevan.apiservice.aidl.crypto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public part of an RSA key pair as the key manager service answers it: bits, modulus, public exponent.
 */
public class RsaKeyPair implements Parcelable {
    /**
     * Set only through its setter or a parcel; it is not derived from mModulus, so the two values
     * are kept independently.
     */
    private int mBits;
    private byte[] mModulus;
    private byte[] mPubExp;

    public RsaKeyPair() {
    }

    protected RsaKeyPair(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<RsaKeyPair> CREATOR = new Creator<RsaKeyPair>() {
        @Override
        public RsaKeyPair createFromParcel(Parcel in) {
            return new RsaKeyPair(in);
        }

        @Override
        public RsaKeyPair[] newArray(int size) {
            return new RsaKeyPair[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel writes them; the proxy calls it to fill
     * the caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        mBits = in.readInt();
        // createByteArray gives null when the writer passed a null array, so either array may be
        // null after reading.
        mModulus = in.createByteArray();
        mPubExp = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBits);
        dest.writeByteArray(mModulus);
        dest.writeByteArray(mPubExp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getmBits() {
        return mBits;
    }

    public void setmBits(int mBits) {
        this.mBits = mBits;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this object.
     */
    public byte[] getmModulus() {
        return mModulus;
    }

    public void setmModulus(byte[] mModulus) {
        this.mModulus = mModulus;
    }

    public byte[] getmPubExp() {
        return mPubExp;
    }

    public void setmPubExp(byte[] mPubExp) {
        this.mPubExp = mPubExp;
    }
}
