/*
 * Wraps a byte array with its length so it can pass through a Parcel, writing the length first and
 * the array only when the length is positive. CREATOR builds new instances, and the public
 * readFromParcel can also refill an existing instance in place.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class BytesTypeValue implements Parcelable {

    public static final Parcelable.Creator<BytesTypeValue> CREATOR = new Parcelable.Creator<BytesTypeValue>() {
        @Override
        public BytesTypeValue createFromParcel(Parcel source) {
            return new BytesTypeValue(source);
        }

        @Override
        public BytesTypeValue[] newArray(int size) {
            return new BytesTypeValue[size];
        }
    };

    private byte[] data = null;
    private int dataLen;


    /**
     * A null value gives length 0, which writeToParcel sends as an empty value with no array.
     */
    public BytesTypeValue(byte[] value) {
        this.data = value;
        if (this.data != null) {
            this.dataLen = value.length;
        } else {
            this.dataLen = 0;
        }
    }

    public BytesTypeValue() {
    }

    private BytesTypeValue(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Null is ignored and the previous data kept; a non-null array is stored without copying.
     */
    public void setData(byte[] value) {
        if (value != null) {
            this.dataLen = value.length;
            this.data = value;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataLen);
        if (dataLen > 0) {
            dest.writeByteArray(data);
        }
    }

    /**
     * When the read length is 0 or negative, data is left as it was, so a refilled instance keeps
     * its old array.
     */
    public void readFromParcel(Parcel in) {
        this.dataLen = in.readInt();
        if (dataLen > 0) {
            this.data = new byte[this.dataLen];
            in.readByteArray(this.data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getData() {
        return data;
    }
}
