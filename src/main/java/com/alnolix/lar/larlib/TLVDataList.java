/*
 * Collects TLV objects in order and encodes them back to back. The hex strings of each object are
 * joined, and toBinary parses that hex back into bytes. tagList splits an EMV tag list, which has
 * no lengths or values, into separate tags.
 */
package com.alnolix.lar.larlib;

import java.util.ArrayList;
import java.util.List;

/** A list of TLV data objects, written one after the other. */
public class TLVDataList {
    private final List<TLVData> list = new ArrayList<>();

    public void addTLV(TLVData tlv) {
        list.add(tlv);
    }

    public int size() {
        return list.size();
    }

    public byte[] toBinary() {
        // The bytes are made by parsing the joined hex of all the objects.
        return BytesUtil.hex2bytes(toString());
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (TLVData tlv : list) {
            s.append(tlv);
        }
        return s.toString();
    }

    /**
     * The tags of a tag list (EMV: tags without lengths or values), as hex. A first byte with its low five
     * bits set is followed by more bytes, each but the last having bit 8 set.
     */
    public static List<String> tagList(byte[] data) {
        List<String> tags = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int start = i;
            // A first byte of 0x9F has its low five bits all set, so the tag continues. A first
            // byte of 0x5A is a whole tag.
            if ((data[i++] & 0x1F) == 0x1F) {
                // Bytes with bit 8 set continue the tag. The loop stops at the first byte without
                // it, which the i++ below then includes, so 9F 02 reads as "9F02".
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            // min keeps the copy inside data when the input ends mid-tag: a lone trailing 9F
            // leaves i at 2 but copies one byte, "9F".
            byte[] tag = new byte[Math.min(i, data.length) - start];
            System.arraycopy(data, start, tag, 0, tag.length);
            tags.add(BytesUtil.bytes2HexString(tag));
        }
        return tags;
    }
}
