/*
 * Out-parameter wrapper for one String, sent as a single nullable string so a service can return
 * text in an object the caller already holds.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * String holder that the service fills and sends back (out parameter).
 */
public class StringValue implements Parcelable {
    private String data;

    /**
     * Leaves data null until it is set or filled from a parcel.
     */
    public StringValue() {
    }

    public StringValue(String data) {
        this.data = data;
    }

    protected StringValue(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StringValue> CREATOR = new Creator<StringValue>() {
        @Override
        public StringValue createFromParcel(Parcel in) {
            return new StringValue(in);
        }

        @Override
        public StringValue[] newArray(int size) {
            return new StringValue[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // A null written by writeString comes back as null here.
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Returns the held string unchanged, so printing the object prints just its text.
        return data;
    }
}
