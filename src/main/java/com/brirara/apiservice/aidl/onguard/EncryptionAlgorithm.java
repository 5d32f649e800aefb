/*
 * Wraps a single int so it can travel in a Parcel. writeToParcel writes it, and CREATOR rebuilds
 * the object through the protected Parcel constructor, which reads exactly that one int back.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable EncryptionAlgorithm choice, carried as the int code the service defines.
 */
public class EncryptionAlgorithm implements Parcelable {
    /**
     * 0 unless set by the int constructor or read from a parcel.
     */
    private int value;

    public EncryptionAlgorithm() {
    }

    public EncryptionAlgorithm(int value) {
        this.value = value;
    }

    protected EncryptionAlgorithm(Parcel in) {
        value = in.readInt();
    }

    /**
     * Android finds this field by its name CREATOR when unparceling, so renaming it stops the type
     * from being read back.
     */
    public static final Creator<EncryptionAlgorithm> CREATOR = new Creator<EncryptionAlgorithm>() {
        @Override
        public EncryptionAlgorithm createFromParcel(Parcel in) {
            return new EncryptionAlgorithm(in);
        }

        @Override
        public EncryptionAlgorithm[] newArray(int size) {
            return new EncryptionAlgorithm[size];
        }
    };

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
