/*
 * Pairs two byte arrays, variant and keyData, sends them across Binder as a Parcelable, and can
 * reduce them to a fixed 16-byte summary through getBytes(). The summary is built by turning four
 * ints into little-endian 4-byte groups with getBytes(int) and joining those groups with sysCopy.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RemoteKeyData implements Parcelable {

    private byte[] variant;

    private byte[] keyData;


    // Length and hash code of variant, then of keyData, each as a 4-byte little-endian int
    public byte[] getBytes() {
        // A null array counts as length 0 and hash 0, so the result is always 16 bytes. For
        // example, a 16-byte variant with null keyData gives 10 00 00 00 in bytes 0–3 and zeros in
        // bytes 8–15. Java arrays do not override hashCode, so each hash depends on the array
        // object, not on its contents.
        List<byte[]> allData = new ArrayList<>();

        int vlen = variant != null ? variant.length : 0;
        int vhash = variant != null ? variant.hashCode() : 0;
        int klen = keyData != null ? keyData.length : 0;
        int khash = keyData != null ? keyData.hashCode() : 0;

        allData.add(getBytes(vlen));
        allData.add(getBytes(vhash));
        allData.add(getBytes(klen));
        allData.add(getBytes(khash));
        return sysCopy(allData);
    }

    private static byte[] sysCopy(List<byte[]> srcArrays) {

        // Sums all lengths first so the result is allocated once, then copies each array in list
        // order at a running offset. An empty list yields an empty array, and every element must
        // be non-null.
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }
    //将int转换为低字节在前，高字节在后的byte数组
    private static byte[] getBytes(int n) {
        // For example, n = 300 (0x0000012C) gives {0x2C, 0x01, 0x00, 0x00}. For a negative n the
        // cast keeps only the low 8 bits of each shifted value, so the sign does not spill into
        // the bytes.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n & 0xff00) >> 8);
        b[2] = (byte) ((n & 0xff0000) >> 16);
        b[3] = (byte) ((n & 0xff000000) >> 24);
        return b;
    }

    public RemoteKeyData(byte[] variant, byte[] keyData) {
        this.variant = variant;
        this.keyData = keyData;
    }

    public RemoteKeyData() {
    }

    protected RemoteKeyData(Parcel in) {
        this.variant = in.createByteArray();
        this.keyData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.variant);
        dest.writeByteArray(this.keyData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteKeyData> CREATOR = new Creator<RemoteKeyData>() {
        @Override
        public RemoteKeyData createFromParcel(Parcel source) {
            return new RemoteKeyData(source);
        }

        @Override
        public RemoteKeyData[] newArray(int size) {
            return new RemoteKeyData[size];
        }
    };

    public byte[] getKeyData() {
        return keyData;
    }

    public byte[] getVariant() {
        return variant;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }
}
