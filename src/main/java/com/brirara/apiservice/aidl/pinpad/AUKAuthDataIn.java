/*
 * Carries two byte arrays, a variant and original data, across Android IPC as a Parcelable, and
 * can also flatten itself into a fixed 16-byte summary. The Parcel constructor and writeToParcel
 * both handle the variant before the original data, so a change to one needs the same change to
 * the other. getBytes turns each array's length and hashCode into little-endian words and
 * concatenates them with sysCopy.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AUKAuthDataIn implements Parcelable {
    private byte[] variant;
    private byte[] originalData;

    public AUKAuthDataIn() {

    }

    public AUKAuthDataIn(byte[] variant, byte[] originalData) {
        this.variant = variant;
        this.originalData = originalData;
    }

    /**
     * Must read in the same order writeToParcel writes. Arrays written as null are read back as
     * null.
     */
    protected AUKAuthDataIn(Parcel in) {
        this.variant = in.createByteArray();
        this.originalData = in.createByteArray();
    }

    public static final Creator<AUKAuthDataIn> CREATOR = new Creator<AUKAuthDataIn>() {
        @Override
        public AUKAuthDataIn createFromParcel(Parcel in) {
            return new AUKAuthDataIn(in);
        }

        @Override
        public AUKAuthDataIn[] newArray(int size) {
            return new AUKAuthDataIn[size];
        }
    };

    /**
     * Always returns 16 bytes: variant length, variant hashCode, original length and original
     * hashCode, 4 bytes each. A null field becomes two zero words, so with both fields null the
     * result is all zeros.
     */
    public byte[] getBytes() {
        List<byte[]> byteList = new ArrayList<>();

        int variantLen = variant != null ? variant.length : 0;
        int variantHashCode = variant != null ? variant.hashCode() : 0;
        byteList.add(getBytes(variantLen));
        byteList.add(getBytes(variantHashCode));

        int originalDataLen = originalData != null ? originalData.length : 0;
        int originalDataHashCode = originalData != null ? originalData.hashCode() : 0;
        byteList.add(getBytes(originalDataLen));
        byteList.add(getBytes(originalDataHashCode));

        return sysCopy(byteList);
    }

    /**
     * The first pass sizes the output and the second copies each part at a running offset. For
     * four 4-byte parts, the offsets are 0, 4, 8 and 12.
     */
    private static byte[] sysCopy(List<byte[]> parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];

        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }

        return result;
    }

    /**
     * Encodes least significant byte first, for example 256 becomes 00 01 00 00. The sign bits
     * carried by the last shift are dropped by the byte cast.
     */
    private static byte[] getBytes(int value) {
        return new byte[] {
                (byte) ((value & 0x000000FF)),
                (byte) ((value & 0x0000FF00) >> 8),
                (byte) ((value & 0x00FF0000) >> 16),
                (byte) ((value & 0xFF000000) >> 24)
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(variant);
        parcel.writeByteArray(originalData);
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    public byte[] getVariant() {
        return variant;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }
}
