/*
 * Maps a tag number to its hex text. Absent tags read back as "", and a tag can be formatted as
 * TLV text for kernel beans.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.HexUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * EMV tag values as hex text, by tag number. A tag never defined reads as "".
 */
public class TagStore {
    final Map<Integer, String> data = new HashMap<>();

    public String get(int tag) {
        String value = data.get(tag);
        // A tag put with "" or null reads like one never defined, though contains still reports
        // it.
        return value == null ? "" : value;
    }

    public void put(int tag, String hexValue) {
        data.put(tag, hexValue);
    }

    public void putBytes(int tag, byte[] value) {
        data.put(tag, HexUtil.toHex(value));
    }

    public boolean contains(int tag) {
        return data.containsKey(tag);
    }

    public void clear() {
        data.clear();
    }

    /**
     * The tag as TLV text (tag, one length byte, value) for a kernel bean's extra tags, or "" when
     * it was not defined.
     */
    public String getExtraTags(int tag) {
        String value = get(tag);
        if (value.isEmpty()) {
            return "";
        }
        // Example: tag 0x9F1A with "0102" gives "9F1A" + "02" + "0102" = "9F1A020102". The length
        // counts bytes, two hex digits each.
        return String.format("%X%02X", tag, value.length() / 2) + value;
    }
}
