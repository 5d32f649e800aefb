/*
 * Carries a signature byte array and a CID status code across a Parcel; the Parcel constructor
 * delegates to readFromParcel, which reads the int state before the array, the order writeToParcel
 * uses.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class SignOut implements Parcelable {

    private byte[] mSignature;
    private int mCIDState;

    public SignOut() {
    }

    protected SignOut(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SignOut> CREATOR = new Creator<SignOut>() {
        @Override
        public SignOut createFromParcel(Parcel in) {
            return new SignOut(in);
        }

        @Override
        public SignOut[] newArray(int size) {
            return new SignOut[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCIDState);
        dest.writeByteArray(mSignature);
    }

    public void readFromParcel(Parcel in) {
        mCIDState = in.readInt();
        // Gives null when a null array was written, so getSignature may return null.
        mSignature = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取CID状态码
     *
     * @return 返回CID状态
     */
    public int getCIDState(){
        return mCIDState;
    }

    public byte[] getSignature() {
        return mSignature;
    }

    /**
     * True only for state 0xA0, which is 160.
     */
    public boolean isValidCID(){
        return mCIDState == 0xA0;
    }

    public void setCIDState(int mCIDState) {
        // Keeps only the low 8 bits, so -96 (0xFFFFFFA0) is stored as 0xA0 and passes isValidCID;
        // readFromParcel stores the int without masking.
        this.mCIDState = mCIDState & 0xff;
    }

    public void setSignature(byte[] signature) {
        this.mSignature = signature;
    }
}
