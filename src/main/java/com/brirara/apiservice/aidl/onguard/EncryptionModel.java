/*
 * Int-code holder for binder calls: the single field is the whole wire form, written by
 * writeToParcel and read back in the Parcel constructor that CREATOR calls.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable EncryptionModel choice, carried as the int code the service defines.
 */
public class EncryptionModel implements Parcelable {
    /**
     * Defaults to 0 with the no-argument constructor; there is no setter, so the value is fixed
     * once the object is built.
     */
    private int value;

    public EncryptionModel() {
    }

    public EncryptionModel(int value) {
        this.value = value;
    }

    protected EncryptionModel(Parcel in) {
        value = in.readInt();
    }

    public static final Creator<EncryptionModel> CREATOR = new Creator<EncryptionModel>() {
        @Override
        public EncryptionModel createFromParcel(Parcel in) {
            return new EncryptionModel(in);
        }

        @Override
        public EncryptionModel[] newArray(int size) {
            return new EncryptionModel[size];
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
