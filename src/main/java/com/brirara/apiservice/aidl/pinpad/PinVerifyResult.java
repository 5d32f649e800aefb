/*
 * Carries three single bytes back across Binder as a Parcelable; the default constructor leaves
 * all three zero until setters or a Parcel fill them.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class PinVerifyResult implements Parcelable {

    private byte mAPDURet;
    private byte mSW1;
    private byte mSW2;

    protected PinVerifyResult(Parcel in) {
        mAPDURet = in.readByte();
        mSW1 = in.readByte();
        mSW2 = in.readByte();
    }

    public PinVerifyResult() {
    }

    /**
     * Refills an existing instance instead of creating one. It reads the same three bytes in the
     * same order as the Parcel constructor and writeToParcel, so all three must change together if
     * a field is added.
     */
    public void readFromParcel(Parcel in) {
        mAPDURet = in.readByte();
        mSW1 = in.readByte();
        mSW2 = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mAPDURet);
        dest.writeByte(mSW1);
        dest.writeByte(mSW2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinVerifyResult> CREATOR = new Creator<PinVerifyResult>() {
        @Override
        public PinVerifyResult createFromParcel(Parcel in) {
            return new PinVerifyResult(in);
        }

        @Override
        public PinVerifyResult[] newArray(int size) {
            return new PinVerifyResult[size];
        }
    };

    public byte getAPDURet() {
        return mAPDURet;
    }

    public byte getSW1() {
        return mSW1;
    }

    public byte getSW2() {
        return mSW2;
    }

    public void setAPDURet(byte mAPDURet) {
        this.mAPDURet = mAPDURet;
    }

    public void setSW1(byte mSW1) {
        this.mSW1 = mSW1;
    }

    public void setSW2(byte mSW2) {
        this.mSW2 = mSW2;
    }
}
