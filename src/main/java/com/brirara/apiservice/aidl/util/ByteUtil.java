/*
 * Turns primitive values into byte arrays and joins them, so a caller can build one buffer field
 * by field: each getBytes yields one field's bytes and merage concatenates the pieces in argument
 * order.
 */
package com.brirara.apiservice.aidl.util;

/**
 * Packs the fields of the pinpad parcelables into the byte layout their getBytes() hand to the
 * device: numbers little-endian (as the service's C structures lay them out), a char as one byte.
 */
public class ByteUtil {

    public static byte[] getBytes(byte value) {
        return new byte[]{value};
    }

    public static byte[] getBytes(char value) {
        // Only the low 8 bits of the char survive: 'A' (0x41) gives {0x41}, and 0x0141 gives
        // {0x41} as well.
        return new byte[]{(byte) value};
    }

    public static byte[] getBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] getBytes(int value) {
        // Lowest byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; the cast keeps only the
        // low 8 bits, so -1 gives four 0xFF bytes.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Concatenates the arrays in order.
     */
    public static byte[] merage(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
