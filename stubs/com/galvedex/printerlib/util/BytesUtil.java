/*
 * Stand-in for the vendor printer library (printerlib): byte helpers.
 */
package com.galvedex.printerlib.util;

public class BytesUtil {
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
