/*
 * Int-code carrier for binder calls. The parcel form is just the int, so writeToParcel and the
 * Parcel constructor must keep writing and reading exactly one int.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable PaddingMode choice, carried as the int code the service defines.
 */
public class PaddingMode implements Parcelable {
    /**
     * Reads back as 0 from an object made with the empty constructor.
     */
    private int value;

    public PaddingMode() {
    }

    public PaddingMode(int value) {
        this.value = value;
    }

    protected PaddingMode(Parcel in) {
        value = in.readInt();
    }

    public static final Creator<PaddingMode> CREATOR = new Creator<PaddingMode>() {
        @Override
        public PaddingMode createFromParcel(Parcel in) {
            return new PaddingMode(in);
        }

        @Override
        public PaddingMode[] newArray(int size) {
            return new PaddingMode[size];
        }
    };

    /**
     * Returns the code as received; nothing checks it against any range.
     */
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
