/*
 * Returns an authentication state code and a byte array R over IPC. Success is judged by comparing
 * the state against 0xA0 and 0xA1. setAuthState keeps only the low 8 bits, while readFromParcel
 * stores the parcelled int unchanged.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthOut implements Parcelable {
    /** 鉴权状态 */
    private int authState;
    /** 鉴权返回的R */
    private byte[] R;

    public AuthOut() {
    }

    /**
     * Delegates to readFromParcel so both paths share one read order: the int state, then the
     * array.
     */
    protected AuthOut(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(authState);
        parcel.writeByteArray(R);
    }

    public void readFromParcel(Parcel parcel) {
        authState = parcel.readInt();
        R = parcel.createByteArray();
    }

    public int getAuthState() {
        return authState;
    }

    public byte[] getR() {
        return R;
    }
    
    /**
     * True for 0xA1 or for the 0xA0 case tested by isAllAuthSucc. Any other code, including the
     * default 0, gives false.
     */
    public boolean isAuthSucc() {
        return authState == 0xA1 || isAllAuthSucc();
    }
    
    public boolean isAllAuthSucc() {
        return authState == 0xA0;
    }

    /**
     * For example, 0x1A0 becomes 0xA0, and -96 (0xFFFFFFA0) also becomes 0xA0, so a sign-extended
     * byte still matches the success checks.
     */
    public void setAuthState(int authState) {
        /* 截取低8位 */
        this.authState = (authState & 0xff);
    }

    public void setR(byte[] R) {
        this.R = R;
    }

    public static final Creator<AuthOut> CREATOR = new Creator<AuthOut>() {
        @Override
        public AuthOut createFromParcel(Parcel in) {
            return new AuthOut(in);
        }

        @Override
        public AuthOut[] newArray(int size) {
            return new AuthOut[size];
        }
    };
}
