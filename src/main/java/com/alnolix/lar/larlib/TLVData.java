/*
 * Holds one EMV data object and encodes it: the tag's bytes, then a BER length, then the value.
 * The tag is kept as upper-case hex, and a null value becomes an empty array. toString is the hex
 * of toBinary, which TLVDataList concatenates.
 */
package com.alnolix.lar.larlib;

import java.io.ByteArrayOutputStream;

/** One BER-TLV data object (EMV): a tag, as hex, and its value. */
public class TLVData {
    private final String tag;
    private final byte[] value;

    private TLVData(String tag, byte[] value) {
        // Upper-casing makes "9f02" and "9F02" the same tag and encode the same.
        this.tag = tag.toUpperCase();
        this.value = value;
    }

    public static TLVData fromData(String tag, byte[] value) {
        return new TLVData(tag, value == null ? new byte[0] : value);
    }

    /** A value given as hex. */
    public static TLVData fromData(String tag, String hexValue) {
        return fromData(tag, BytesUtil.hex2bytes(hexValue));
    }

    /** A one-byte value. */
    public static TLVData fromData(String tag, int value) {
        // Only the low byte is kept: 0x1FF stores 0xFF.
        return fromData(tag, new byte[]{(byte) value});
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        // The stored array itself is returned, so writing to it changes this object.
        return value;
    }

    public int getLength() {
        return value.length;
    }

    /** Tag, BER length and value. */
    public byte[] toBinary() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(BytesUtil.hex2bytes(tag), 0, tag.length() / 2);
        int n = value.length;
        // Lengths up to 0x7F take one byte. 0x80 to 0xFF are prefixed with 0x81, and larger ones
        // with 0x82 and a high byte: 300 gives 82 01 2C.
        if (n > 0xFF) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n > 0x7F) {
            out.write(0x81);
        }
        out.write(n & 0xFF);
        out.write(value, 0, n);
        return out.toByteArray();
    }

    /** Hex of tag, length and value. */
    @Override
    public String toString() {
        return BytesUtil.bytes2HexString(toBinary());
    }
}
