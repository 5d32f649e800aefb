/*
 * Carries one public key parameter record (RID, key index, key bytes, exponent, expiry date,
 * digest, digest flag and algorithm byte) across a Binder boundary as a Parcelable. The setters
 * store the caller's arrays by reference, and the getters return those same arrays, so later
 * changes to an array show through the object. writeToParcel and the protected Parcel constructor
 * work as a matched pair. CREATOR calls that constructor, and it must read the fields in the exact
 * order they were written.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  公钥参数下载
 */
public class CAPublicKey implements Parcelable {
    private byte[] mRid;
    private byte mIndex;
    private byte[] mPubKey;//公钥
    private byte[] mExponent;//指数
    private byte[] mExpDate;
    private byte[] mDigest;//摘要
    private byte mDigestFlag;
    private byte mAlg;



    public byte getAlg() {
        return mAlg;
    }

    public byte[] getDigest() {
        return mDigest;
    }

    public byte getDigestFlag() {
        return mDigestFlag;
    }

    public byte[] getExpDate() {
        return mExpDate;
    }

    public byte[] getExponent() {
        return mExponent;
    }

    public byte getIndex() {
        return mIndex;
    }

    public byte[] getPubKey() {
        return mPubKey;
    }

    public byte[] getRid() {
        return mRid;
    }

    public void setAlg(byte mAlg) {
        this.mAlg = mAlg;
    }

    public void setDigest(byte[] mDigest) {
        this.mDigest = mDigest;
    }

    public void setDigestFlag(byte mDigestFlag) {
        this.mDigestFlag = mDigestFlag;
    }

    public void setExpDate(byte[] mExpDate) {
        this.mExpDate = mExpDate;
    }

    public void setExponent(byte[] mExponent) {
        this.mExponent = mExponent;
    }

    public void setIndex(byte mIndex) {
        this.mIndex = mIndex;
    }

    public void setPubKey(byte[] mPubKey) {
        this.mPubKey = mPubKey;
    }

    public void setRid(byte[] mRid) {
        this.mRid = mRid;
    }

    public CAPublicKey() {

    }

    /**
     * Parcel readers use this to rebuild instances. newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<CAPublicKey> CREATOR = new Creator<CAPublicKey>() {
        @Override
        public final CAPublicKey createFromParcel(Parcel in) {
            return new CAPublicKey(in);
        }

        @Override
        public final CAPublicKey[] newArray(int size) {
            return new CAPublicKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a length of -1 and comes back as null from createByteArray,
        // so unset fields stay null after the round trip.
        dest.writeByteArray(mExponent);
        dest.writeByteArray(mExpDate);
        dest.writeByteArray(mDigest);
        dest.writeByte(mDigestFlag);
        dest.writeByte(mIndex);
        dest.writeByteArray(mRid);
        dest.writeByteArray(mPubKey);
        dest.writeByte(mAlg);
    }

    /**
     * Reads mirror writeToParcel step for step. Single bytes sit between arrays, so reordering
     * either side misaligns every field after the change.
     */
    protected CAPublicKey(Parcel in) {
        mExponent = in.createByteArray();
        mExpDate = in.createByteArray();
        mDigest = in.createByteArray();
        mDigestFlag = in.readByte();
        mIndex = in.readByte();
        mRid = in.createByteArray();
        mPubKey = in.createByteArray();
        mAlg = in.readByte();
    }
}
