/*
 * Stand-in for the vendor printer library (printerlib): byte helpers.
 */
package com.galvedex.printerlib.util;

import org.apache.commons.codec.binary.Hex;

public class BytesUtil {
    public static String bytesToHex(byte[] bytes) {
        return Hex.encodeHexString(bytes, false);
    }
}
