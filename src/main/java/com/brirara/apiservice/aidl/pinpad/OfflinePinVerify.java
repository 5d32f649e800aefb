/*
 * Carries four values, two format bytes, an int token and a byte array, across an Android Binder
 * boundary as a Parcelable. writeToParcel and the Parcel constructor reached through CREATOR must
 * handle the fields in the same order (byte, int, byte, array), or the receiving side reads
 * shifted values.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflinePinVerify implements Parcelable {

    /**
     * VCF_DEFAULT and FOPTBV_PLAIN_TEXT share the value 0x00, so a zero byte on its own does not
     * say which of the two was meant.
     */
    public static final byte VCF_DEFAULT = 0x00;
    public static final byte FOPTBV_PLAIN_TEXT = 0x00;
    public static final byte FOPTBV_ENCRYPTED_BY_PUBLIC_KEY = 0x01;

    private byte mFmtOfPin;
    private int mIcCardToken;
    private byte mVerifyCmdFmt;
    /**
     * Kept by reference: the constructor, setter and getter all pass the same array, so later
     * changes to it show up in this object. It may be null, which writeByteArray and
     * createByteArray carry through as null.
     */
    private byte[] mRandom;

    public OfflinePinVerify(byte mFmtOfPin, int mIcCardToken, byte mVerifyCmdFmt, byte[] mRandom) {
        this.mFmtOfPin = mFmtOfPin;
        this.mIcCardToken = mIcCardToken;
        this.mVerifyCmdFmt = mVerifyCmdFmt;
        this.mRandom = mRandom;
    }

    protected OfflinePinVerify(Parcel in) {
        mFmtOfPin = in.readByte();
        mIcCardToken = in.readInt();
        mVerifyCmdFmt = in.readByte();
        mRandom = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mFmtOfPin);
        dest.writeInt(mIcCardToken);
        dest.writeByte(mVerifyCmdFmt);
        dest.writeByteArray(mRandom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfflinePinVerify> CREATOR = new Creator<OfflinePinVerify>() {
        @Override
        public OfflinePinVerify createFromParcel(Parcel in) {
            return new OfflinePinVerify(in);
        }

        @Override
        public OfflinePinVerify[] newArray(int size) {
            return new OfflinePinVerify[size];
        }
    };

    public byte getFmtOfPin() {
        return mFmtOfPin;
    }

    public int getIcCardToken() {
        return mIcCardToken;
    }

    public byte[] getRandom() {
        return mRandom;
    }

    public byte getVerifyCmdFmt() {
        return mVerifyCmdFmt;
    }

    public void setFmtOfPin(byte mFmtOfPin) {
        this.mFmtOfPin = mFmtOfPin;
    }

    public void setIcCardToken(int mIcCardToken) {
        this.mIcCardToken = mIcCardToken;
    }

    public void setRandom(byte[] mRandom) {
        this.mRandom = mRandom;
    }

    public void setVerifyCmdFmt(byte mVerifyCmdFmt) {
        this.mVerifyCmdFmt = mVerifyCmdFmt;
    }
}
