/*
 * Parcelable holding a byte array named R2, a total and a current certificate level, and the
 * current certificate bytes. The Parcel constructor reads the array, int, int and array in exactly
 * the order writeToParcel writes them, so a new field must go at the same position in both.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable {
    private byte[] R2;
    private int totalCertLevel;
    private int currentCertLevel;
    private byte[] currentCert;

    public AuthInfo() {

    }

    /**
     * Stores arguments as given without checks. Arrays are kept by reference, so later changes to
     * the caller's array show through the getters and in the next writeToParcel.
     */
    public AuthInfo(byte[] R2, int totalLevel, int currentLevel, byte[] currentCert) {
        this.R2 = R2;
        this.totalCertLevel = totalLevel;
        this.currentCertLevel = currentLevel;
        this.currentCert = currentCert;
    }

    /**
     * Read order must match writeToParcel: R2, totalCertLevel, currentCertLevel, currentCert.
     * Swapping the two int reads would silently exchange the levels.
     */
    protected AuthInfo(Parcel in) {
        this.R2 = in.createByteArray();
        this.totalCertLevel = in.readInt();
        this.currentCertLevel= in.readInt();
        this.currentCert = in.createByteArray();
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(R2);
        parcel.writeInt(totalCertLevel);
        parcel.writeInt(currentCertLevel);
        parcel.writeByteArray(currentCert);
    }

    public byte[] getCurrentCert() {
        return currentCert;
    }

    public int getCurrentCertLevel() {
        return currentCertLevel;
    }

    public byte[] getR2() {
        return R2;
    }

    public int getTotalCertLevel() {
        return totalCertLevel;
    }

    public void setCurrentCert(byte[] currentCert) {
        this.currentCert = currentCert;
    }

    public void setCurrentCertLevel(int currentCertLevel) {
        this.currentCertLevel = currentCertLevel;
    }

    public void setR2(byte[] r2) {
        R2 = r2;
    }

    public void setTotalCertLevel(int totalCertLevel) {
        this.totalCertLevel = totalCertLevel;
    }
}
