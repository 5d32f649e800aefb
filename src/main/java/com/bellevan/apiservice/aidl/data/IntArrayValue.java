/*
 * Holds one int array that a service call fills in for the caller; it travels over Binder as a
 * single length-prefixed int array.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Int array holder that the service fills and sends back (out parameter).
 */
public class IntArrayValue implements Parcelable {
    private int[] mData;

    public IntArrayValue() {
    }

    protected IntArrayValue(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<IntArrayValue> CREATOR = new Creator<IntArrayValue>() {
        @Override
        public IntArrayValue createFromParcel(Parcel in) {
            return new IntArrayValue(in);
        }

        @Override
        public IntArrayValue[] newArray(int size) {
            return new IntArrayValue[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel writes them; the proxy calls it to fill
     * the caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // createIntArray returns null when null was written, so mData may be null after reading.
        mData = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mData is written as null rather than failing, and an empty array stays distinct
        // from null.
        dest.writeIntArray(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The array returned is the field itself; writing into it changes this object.
     */
    public int[] getmData() {
        return mData;
    }

    public void setmData(int[] mData) {
        this.mData = mData;
    }
}
