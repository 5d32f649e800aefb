/*
 * Parcelable wrapper around one int: writeToParcel emits just the int and CREATOR rebuilds the
 * object from it, so the parcel form is four bytes with no flag or version.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable JobType choice, carried as the int code the service defines.
 */
public class JobType implements Parcelable {
    /**
     * Set once by a constructor; 0 when the empty constructor is used.
     */
    private int value;

    public JobType() {
    }

    public JobType(int value) {
        this.value = value;
    }

    protected JobType(Parcel in) {
        value = in.readInt();
    }

    public static final Creator<JobType> CREATOR = new Creator<JobType>() {
        @Override
        public JobType createFromParcel(Parcel in) {
            return new JobType(in);
        }

        @Override
        public JobType[] newArray(int size) {
            return new JobType[size];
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
