/*
 * Wraps one byte array so that a Binder call can fill it as an out parameter; its parcel form is
 * that single length-prefixed array.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Byte array holder that the key manager service fills and sends back (out parameter).
 */
public class BytesValue implements Parcelable {
    private byte[] data;

    public BytesValue() {
    }

    protected BytesValue(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<BytesValue> CREATOR = new Creator<BytesValue>() {
        @Override
        public BytesValue createFromParcel(Parcel in) {
            return new BytesValue(in);
        }

        @Override
        public BytesValue[] newArray(int size) {
            return new BytesValue[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel writes them; the proxy calls it to fill
     * the caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // A null array written by the sender comes back as null, not as an empty array.
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray accepts null and records it distinctly, so the reader can tell null apart
        // from an empty array.
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the held array without copying, so the caller shares it with this object.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
