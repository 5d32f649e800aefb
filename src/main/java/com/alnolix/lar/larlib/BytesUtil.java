/*
 * Static helpers used by the TLV and format classes. Bytes go to and from hex, BCD and ISO 8859-1
 * text, EMV bits are tested, and arrays are concatenated. hex2bytes is the one parser: bcd,
 * hexToBcd, hexString2Bytes and hex2ascii all go through it.
 */
package com.alnolix.lar.larlib;

import java.util.Locale;

/**
 * Byte helpers of the BC library: hex conversions, bit tests on EMV bytes and concatenation.
 */
public class BytesUtil {

    /**
     * Tests a bit in EMV notation: bit 1 is the least significant, bit 8 the most significant.
     */
    public static boolean isSet(byte value, int bit) {
        // Bit 1 masks 0x01 and bit 8 masks 0x80. A negative byte is widened with its sign, but the
        // mask only looks at the low eight bits.
        return (value & (1 << (bit - 1))) != 0;
    }

    /**
     * Upper-case hex of the bytes, "" for null.
     */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF keeps a negative byte to two digits, so -1 prints "FF".
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Bytes of a hex string (either case); an odd length gets a leading 0.
     */
    public static byte[] hex2bytes(String hex) {
        if (hex.length() % 2 != 0) {
            // The leading 0 fills the first byte's high nibble: "ABC" becomes "0ABC", which gives
            // {0x0A, 0xBC}.
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * Concatenates the arrays in order.
     */
    public static byte[] merge(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            // The lengths are summed first so that one array of the exact size is filled. A null
            // element throws NullPointerException.
            length += array.length;
        }
        byte[] out = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, out, offset, array.length);
            offset += array.length;
        }
        return out;
    }

    /**
     * Same as hex2bytes.
     */
    public static byte[] hexString2Bytes(String hex) {
        return hex2bytes(hex);
    }

    /**
     * BCD of a string of digits; an odd length gets a leading 0.
     */
    public static byte[] bcd(String digits) {
        // Each decimal digit becomes one nibble, so "123" gives {0x01, 0x23}. Non-digit hex
        // letters are not rejected.
        return hex2bytes(digits);
    }

    /**
     * BCD, in the given number of digits, of the number a hex string holds ("2710" and 12 give 000000010000).
     */
    public static byte[] hexToBcd(String hex, int digits) {
        // An empty string counts as 0. "2710" is 10000, which is padded to 12 digits as
        // "000000010000" and packed into 6 bytes. A number with more digits than asked for is not
        // cut.
        String decimal = new java.math.BigInteger(hex.isEmpty() ? "0" : hex, 16).toString();
        StringBuilder b = new StringBuilder();
        for (int i = decimal.length(); i < digits; i++) {
            b.append('0');
        }
        return bcd(b.append(decimal).toString());
    }

    /**
     * The characters' bytes (ISO 8859-1).
     */
    public static byte[] toBytes(String s) {
        // Characters above U+00FF cannot be encoded and are replaced by the charset's replacement
        // byte, '?'.
        return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * The bytes as characters (ISO 8859-1).
     */
    public static String fromBytes(byte[] data) {
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * A one-byte array.
     */
    public static byte[] newBuffer(byte b) {
        return new byte[]{b};
    }

    /**
     * The text whose character bytes a hex string holds ("414243" gives "ABC").
     */
    public static String hex2ascii(String hex) {
        return fromBytes(hex2bytes(hex));
    }
}
