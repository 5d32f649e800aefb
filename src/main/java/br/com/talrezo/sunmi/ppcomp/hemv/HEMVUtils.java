/*
 * Converts between byte arrays and hex strings, reads the tag at a given position of an EMV Data
 * Object List (DOL), and compares or searches byte arrays. The methods are static and keep no
 * state, so each call stands alone.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import java.util.Arrays;

public class HEMVUtils {

    /**
     * Builds two uppercase hex digits per byte, so {0x0A, 0xFF} becomes "0AFF" and an empty array
     * gives "".
     */
    protected static String bytes2HexStr(byte[] array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255 before formatting, and
            // the check below pads single digits such as "a" to "0a".
            String part = Integer.toHexString(array[i] & 255);
            if (part.length() == 1) {
                builder.append("0");
            }
            builder.append(part);
        }
        return builder.toString().toUpperCase();
    }

    protected static byte[] hexStr2Bytes(String input) {
        String hex = input.toLowerCase();
        // The output has one byte per two characters. Here i indexes bytes and index indexes
        // characters, so "1aFF" gives {0x1A, 0xFF}.
        byte[] bytes = new byte[(hex.length() >> 1)];
        int index = 0;
        for (int i = 0; i < hex.length(); i++) {
            if (index > hex.length() - 1) {
                return bytes;
            }
            bytes[i] = (byte) ((byte) (Character.digit(hex.charAt(index), 16) & 255) << 4 | ((byte) (Character.digit(hex.charAt(index + 1), 16) & 255)));
            index += 2;
        }
        return bytes;
    }

    /**
     * Returns the tag found at position p (0-based) of the DOL, or 0 if there is none.
     */
    protected static int getTagFromDOL(int p, byte[] buf)
    {
        int tag = 0;
        int i = 0;

        while (i < buf.length)
        {
            byte first = buf[i];
            int current = first & 0xff;
            int next = i + 1;
            if ((first & 0x1F) == 0x1F)
            {
                // the tag has a second byte
                if (next >= buf.length)
                    return tag;
                byte second = buf[next];
                current = current * 256 + (second & 0xff);
                next = i + 2;
                if ((second & 0x80) == 0x80)
                {
                    // 8th bit is set, means there is the third byte
                    if (next >= buf.length)
                        return tag;
                    i += 3;
                    current = current * 256 + (buf[next] & 0xff);
                    next = i;
                }
            }
            // Example with buf 9F 02 06 5F 2A 02 and p = 1. The first pass reads the two-byte tag
            // 0x9F02, jumps past its length byte to i = 3, and lowers p to 0. The second pass
            // reads 0x5F2A and returns it. A tag cut short at the end of buf returns 0.
            int remaining = p - 1;
            if (p == 0)
            {
                tag = current;
                break;
            }
            // skip the length byte
            i = next + 1;
            p = remaining;
        }

        return tag;
    }

    /**
     * Only the first min(a.length, b.length) bytes are compared. A shorter array equal to the
     * start of a longer one counts as equal, and an empty array matches anything not null.
     */
    protected static boolean isByteArrayEqual(byte[] a, byte[] b) {
        if (a == null || b == null) {
            return false;
        }
        int length = a.length > b.length ? b.length : a.length;
        int i = 0;
        while (i < length && a[i] == b[i]) {
            i++;
        }
        if (i == length) {
            return true;
        }
        return false;
    }

    protected static byte[] searchInByteArray(byte[] source, byte[] substring) {
        if (source == null || substring == null) {
            return null;
        }
        byte[] bigger;
        byte[] smaller;
        if (substring.length > source.length) {
            bigger = substring;
            smaller = source;
        } else {
            bigger = source;
            smaller = substring;
        }
        int i = 0;
        while (i < bigger.length) {
            // Arrays.copyOfRange pads with zeros when the window runs past the end of the larger
            // array.
            byte[] slice = Arrays.copyOfRange(bigger, i, i + smaller.length);
            if (isByteArrayEqual(smaller, slice)) {
                return slice;
            }
            // The window moves by the smaller array's length, so only windows starting at
            // multiples of that length are tested.
            i += smaller.length;
        }
        return null;
    }
}
