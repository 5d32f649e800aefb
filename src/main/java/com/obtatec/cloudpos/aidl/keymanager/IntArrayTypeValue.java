/*
 * Wraps an int array with its length so it can pass through a Parcel: the length goes first, and
 * the array follows only when the length is positive. CREATOR builds a new instance, and the
 * public readFromParcel can refill an existing one.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class IntArrayTypeValue implements Parcelable {

    public static final Parcelable.Creator<IntArrayTypeValue> CREATOR = new Parcelable.Creator<IntArrayTypeValue>() {
        @Override
        public IntArrayTypeValue createFromParcel(Parcel source) {
            return new IntArrayTypeValue(source);
        }

        @Override
        public IntArrayTypeValue[] newArray(int size) {
            return new IntArrayTypeValue[size];
        }
    };

    private int[] data = null;
    private int dataLen;


    /**
     * A null value gives length 0, so nothing but the length is parceled.
     */
    public IntArrayTypeValue(int[] value) {
        this.data = value;
        if (this.data != null) {
            this.dataLen = value.length;
        } else {
            this.dataLen = 0;
        }
    }

    public IntArrayTypeValue() {
    }

    private IntArrayTypeValue(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Null is ignored and the previous data kept; a non-null array is stored without copying.
     */
    public void setData(int[] value) {
        if (value != null) {
            this.dataLen = value.length;
            this.data = value;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataLen);
        if (dataLen > 0) {
            dest.writeIntArray(data);
        }
    }

    /**
     * readIntArray needs the parceled array's length to equal dataLen. For a length of 0 or less,
     * data keeps its previous value.
     */
    public void readFromParcel(Parcel in) {
        this.dataLen = in.readInt();
        if (dataLen > 0) {
            this.data = new int[this.dataLen];
            in.readIntArray(this.data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int[] getData() {
        return data;
    }
}
