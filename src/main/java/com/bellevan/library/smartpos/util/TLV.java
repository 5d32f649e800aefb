/*
 * Holds one tag with its value bytes and turns them into hex text: the tag number, then a BER
 * length, then the value bytes. A null value is replaced by an empty array, so toHexString gives
 * the tag followed by "00".
 */
package com.bellevan.library.smartpos.util;

/**
 * One tag-length-value item of the parameters sent to the EMV kernel.
 */
public class TLV {
    private final ITag tag;
    private final byte[] value;

    public TLV(ITag tag, byte[] value) {
        this.tag = tag;
        this.value = value == null ? new byte[0] : value;
    }

    public ITag getTag() {
        return tag;
    }

    public byte[] getValue() {
        // Returns the stored array itself, so a caller that changes it also changes what
        // toHexString writes.
        return value;
    }

    /**
     * Tag, BER length (short form below 128, else 81/82 and the length bytes) and value, in hex.
     */
    public String toHexString() {
        // Worked lengths: 5 bytes give "05", 200 bytes give "81C8", and 300 bytes give "82012C".
        int len = value.length;
        String length;
        if (len < 0x80) {
            length = String.format("%02X", len);
        } else if (len <= 0xFF) {
            length = String.format("81%02X", len);
        } else {
            length = String.format("82%04X", len);
        }
        return tag.getTag() + length + BytesUtils.bytesToHexString(value);
    }
}
