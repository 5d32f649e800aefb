/*
 * Holds a public key record as index, identifier, modulus, exponent, expiry and hash bytes, and
 * moves it across Binder as a Parcelable. The no-argument constructor leaves every array null and
 * both bytes zero, and callers then fill it through setters or the deprecated public fields, which
 * are the same storage. The Parcel constructor must read the seven fields in exactly the order
 * writeToParcel writes them.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class PinPublicKey implements Parcelable {

    /**
     * The byte lengths agree with the bit limits below: 256 × 8 = 2048 for the modulus and 128 × 8
     * = 1024 for the exponent. Nothing in this class checks array lengths against any of these
     * constants.
     */
    public final static int PEUK_RID_BYTE_LEN = 5;
    public final static int PEUK_MOD_BYTE_LEN = 256;
    public final static int PEUK_EXP_BYTE_LEN = 128;
    public static final int PEUK_MOD_MIN_BIT_LEN = 508;
    public static final int PEUK_MOD_MAX_BIT_LEN = 2048;
    public static final int PEUK_EXP_MAX_BIT_LEN = 1024;
    public static final int PEUK_EXPIRED_DATA_LEN = 4;
    public static final int PEUK_HASH_BYTE_LEN = 20;

    /**
     * Public and deprecated, yet also reachable through getters and setters. Both routes read and
     * write the same field, so a write through either one is seen by the other.
     */
    @Deprecated
    public byte mIndex;
    @Deprecated
    public byte[] mRid;
    @Deprecated
    public byte[] mMod;
    @Deprecated
    public byte[] mExp;
    @Deprecated
    public byte[] mExpiredDate;
    @Deprecated
    public byte[] mHash;
    @Deprecated
    public byte mHasHash;

    protected PinPublicKey(Parcel in) {
        mIndex = in.readByte();
        mRid = in.createByteArray();
        mMod = in.createByteArray();
        mExp = in.createByteArray();
        mExpiredDate = in.createByteArray();
        mHash = in.createByteArray();
        mHasHash = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mIndex);
        dest.writeByteArray(mRid);
        dest.writeByteArray(mMod);
        dest.writeByteArray(mExp);
        dest.writeByteArray(mExpiredDate);
        dest.writeByteArray(mHash);
        // mHasHash is written last, after all six other fields, so it is also read last; inserting
        // a field anywhere changes the offsets the reader relies on, and both methods must change
        // together.
        dest.writeByte(mHasHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinPublicKey> CREATOR = new Creator<PinPublicKey>() {
        @Override
        public PinPublicKey createFromParcel(Parcel in) {
            return new PinPublicKey(in);
        }

        @Override
        public PinPublicKey[] newArray(int size) {
            return new PinPublicKey[size];
        }
    };

    public PinPublicKey() {
    }

    public byte[] getExp() {
        return mExp;
    }

    public byte[] getExpiredDate() {
        return mExpiredDate;
    }

    public byte getHasHash() {
        return mHasHash;
    }

    public byte[] getHash() {
        return mHash;
    }

    public byte getIndex() {
        return mIndex;
    }

    public byte[] getMod() {
        return mMod;
    }

    public byte[] getRid() {
        return mRid;
    }

    public void setExp(byte[] mExp) {
        this.mExp = mExp;
    }

    public void setExpiredDate(byte[] mExpiredDate) {
        this.mExpiredDate = mExpiredDate;
    }

    public void setHasHash(byte mHasHash) {
        this.mHasHash = mHasHash;
    }

    public void setHash(byte[] mHash) {
        this.mHash = mHash;
    }

    public void setIndex(byte mIndex) {
        this.mIndex = mIndex;
    }

    public void setMod(byte[] mMod) {
        this.mMod = mMod;
    }

    public void setRid(byte[] mRid) {
        this.mRid = mRid;
    }
}
