/*
 * Out-parameter wrapper around one byte array: the service sets the array, the client reads it
 * back through readFromParcel, and toHexString renders it as text.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Byte array holder that the service fills and sends back (out parameter).
 */
public class BytesValue implements Parcelable {
    private byte[] data;

    public BytesValue() {
    }

    public BytesValue(byte[] data) {
        this.data = data;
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
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // A null array, written as length -1, comes back as null.
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // The array is kept as passed, not copied.
        this.data = data;
    }

    /**
     * The bytes as upper-case hex, "" when there are none.
     */
    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // Masking gives a value in 0..255, so each byte yields exactly two digits; for
                // example, the bytes 0x0A and 0xFF give "0AFF".
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
