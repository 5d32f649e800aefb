package com.solralio.cardreader.client;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Utility functions for handling string conversions.
 *
 */
public final class StringUtils {
    /** Logging tag. */
    private static final String TAG = "StringUtils";

    /**
     * Default constructor.
     */
    private StringUtils() {
    }

    /**
     * Converts a hexadecimal string into a byte array.
     *
     * The string MUST be of even length (ie. each byte to convert must be 2
     * characters long) and it must only contain characters that are valid
     * hexadecimal digits. If either of these conditions are not met, this method
     * will return an empty array and log a message with error level verbosity.
     *
     * @param data The string to convert.
     * @return The byte array.
     */
    public static byte[] hexStringToByteArray(String data) {
        int length;

        // A null input gives an empty array without logging, the same result as invalid input.
        if (data == null) {
            return new byte[0];
        }

        length = data.length();

        // Each byte needs two characters, so an odd length cannot be split into pairs.
        if (length % 2 != 0) {
            Log.e(TAG, "Invalid string, must be even length: '" + data + "'");
            return new byte[0];
        }

        byte[] convertedBytes = new byte[length / 2];

        for (int i = 0; i < length; i += 2) {
            // Character.digit accepts both upper and lower case and returns -1 for anything that
            // is not a hex digit.
            int firstDigit  = Character.digit(data.charAt(i), 16);
            int secondDigit = Character.digit(data.charAt(i + 1), 16);

            // One bad character discards the whole result rather than returning a partial array.
            if ((firstDigit == -1) || (secondDigit == -1)) {
                Log.e(TAG, "Invalid string, contains non-hex character: '" + data + "'");
                return new byte[0];
            }

            // The high nibble comes first, so "A5" gives 0xA5, which is -91 as a signed byte.
            convertedBytes[i / 2] = (byte) (firstDigit << 4 | secondDigit);
        }

        return convertedBytes;
    }

    /**
     * Converts a byte array into a hexadecimal string.
     *
     * @param data The byte array to convert.
     * @return The hexadecimal string.
     */
    public static String byteArrayToHexString(byte[] data) {
        if (data == null) return null;

        StringBuilder hexString = new StringBuilder(data.length * 2);

        for (byte b : data) {
            // A byte argument formats as two digits even when negative, so -91 prints as "A5" and
            // not as an int's sign-extended form.
            hexString.append(String.format("%02X", b));
        }

        return hexString.toString();
    }

    /**
     * Converts a byte buffer into a hexadecimal string.
     *
     * @param buffer The byte buffer to convert.
     * @return The hexadecimal string.
     */
    public static String byteBufferToHexString(ByteBuffer buffer) {
        if (buffer == null) return null;

        // The capacity covers only the bytes between position and limit, which are the only ones
        // read.
        StringBuilder hexString = new StringBuilder(2 * (buffer.limit() - buffer.position()));

        try {
            // Reading consumes the buffer, so its position ends at its limit. Each long is
            // formatted in the buffer's byte order, so the output follows byte order only for
            // big-endian buffers.
            while (buffer.hasRemaining()) {
                // The getLong call throws before it moves the position when fewer than eight bytes
                // remain, so those bytes are still available to the loop below.
                hexString.append(String.format("%016X", buffer.getLong()));
            }
        } catch(BufferUnderflowException e) {
            // Fewer than eight bytes remain; they are written byte by byte below.
        }

        while (buffer.hasRemaining()) {
            hexString.append(String.format("%02X", buffer.get()));
        }

        return hexString.toString();
    }
}
