/*
 * Out-parameter wrapper for a single int, sent through the binder as exactly one int so a service
 * can return a number in an object the caller already holds.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Int holder that the service fills and sends back (out parameter).
 */
public class IntValue implements Parcelable {
    /**
     * Stays 0 until it is set or read from a parcel.
     */
    private int data;

    public IntValue() {
    }

    public IntValue(int data) {
        this.data = data;
    }

    protected IntValue(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<IntValue> CREATOR = new Creator<IntValue>() {
        @Override
        public IntValue createFromParcel(Parcel in) {
            return new IntValue(in);
        }

        @Override
        public IntValue[] newArray(int size) {
            return new IntValue[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // Overwrites any value set before the call with the service's answer.
        data = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
