/*
 * Concatenates the hex form of every TLV in the map's values into one string for the kernel. Null
 * entries are skipped, a null map is treated like an empty one, and the map's keys are never read.
 */
package com.bellevan.library.smartpos.util;

import java.util.Map;

/**
 * Joins TLV items into the hex string the kernel takes.
 */
public class TlvUtil {

    /**
     * The items of the map one after another, in the map's order; an empty map gives "".
     */
    public static String getTlvString(Map<ITag, TLV> tlvs) {
        StringBuilder sb = new StringBuilder();
        if (tlvs != null) {
            // Items come out in the map's iteration order, so a LinkedHashMap keeps insertion
            // order while a HashMap does not.
            for (TLV tlv : tlvs.values()) {
                if (tlv != null) {
                    sb.append(tlv.toHexString());
                }
            }
        }
        return sb.toString();
    }
}
