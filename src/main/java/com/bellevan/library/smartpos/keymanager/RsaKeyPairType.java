package com.bellevan.library.smartpos.keymanager;

/**
 * Public part of an RSA key pair read from the key manager: bits, modulus, public exponent.
 */
public class RsaKeyPairType {
    private int mBits;
    private byte[] mModulus;
    private byte[] mPubExp;

    public int getmBits() {
        return mBits;
    }

    public void setmBits(int mBits) {
        this.mBits = mBits;
    }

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
