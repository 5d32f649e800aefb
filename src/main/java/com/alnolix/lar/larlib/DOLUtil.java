package com.alnolix.lar.larlib;

import java.util.Arrays;

/**
 * Utility class to work with EMV data object lists (DOL) represented as hex-string
 *
 */
public final class DOLUtil {

    enum BERTLParseState {BEGIN, READ_1ST_OR_NEXT, READ_TAG, END};

    private DOLUtil() {
    }

    /*
     * <h1>Remove invalid TAG-TLV</h1>
     *
     * <p>
     * Truncates the DOL at the first tag starting with 0x00 or 0xFF, or at the first incomplete entry
     * </p>
     *
     * @param dol EMV DOL to validate and clean
     * @return the valid leading part of the DOL
     */
    public static String removeInvalid(String dol) {

        // Invalid hex pairs are dropped by hexString2ByteArray, so parsing sees only the leading
        // valid bytes.
        byte[] data = hexString2ByteArray(dol);

        BERTLParseState parseState = BERTLParseState.BEGIN;
        int curIdx = 0;
        int validSize = 0;
        do {
            boolean finished = false;
            switch (parseState) {
                case BEGIN:
                    // BEGIN marks the start of a new tag. A first byte of 0x00 or 0xFF, or the end
                    // of data, ends the DOL there.
                    if (curIdx < data.length && (data[curIdx] != 0x00) && (data[curIdx] != (byte)0xFF)) {
                        int tagFirstByte = data[curIdx];
                        // Low five bits all set means the tag continues into following bytes, e.g.
                        // 9F 02 is a two-byte tag.
                        if ((tagFirstByte & 0x1F) == 0x1F) {
                            parseState = BERTLParseState.READ_1ST_OR_NEXT;
                        } else {
                            parseState = BERTLParseState.READ_TAG;
                        }
                    } else {
                        parseState = BERTLParseState.END;
                    }
                    // validSize records where the last complete entry ended, so anything cut off
                    // after this point is discarded.
                    validSize = curIdx;
                    break;
                case READ_1ST_OR_NEXT:
                    if (curIdx >= data.length) {
                        parseState = BERTLParseState.END;
                    } else if ((data[curIdx] & 0x80) == 0x80) {
                        parseState = BERTLParseState.READ_1ST_OR_NEXT;
                    } else {
                        parseState = BERTLParseState.READ_TAG;
                    }
                    break;
                case READ_TAG:
                    // This byte is the length, which must not have bit 8 set; a long-form length
                    // or running out of data ends parsing without counting this entry.
                    if (curIdx < data.length && (data[curIdx] & 0x80) != 0x80) {
                        parseState = BERTLParseState.BEGIN;
                    } else {
                        parseState = BERTLParseState.END;
                    }
                    break;
                case END:
                    finished = true;
                    break;
            }

            if (finished) {
                break;
            }
        } while (++curIdx <= data.length);

        byte[] validDataBuf = Arrays.copyOfRange(data, 0, validSize);
        return byteArray2HexString(validDataBuf);
    }

    /**
     * <h1>Converts Bytes Array To The Hexadecimal String</h1>
     *
     * @param in input Bytes array
     * @return Hex-string converted from input bytes array.
     */
    public static String byteArray2HexString(byte[] in) {
        // Each byte yields two uppercase hex digits, e.g. byte -1 gives "FF".
        StringBuffer out = new StringBuffer();

        for (int i = 0; i < in.length; i++) {
            String str = byteToHex(in[i]);
            out.append(str);
        }

        return out.toString();
    }

    /**
     * <h1>Converts The Hexadecimal String To The Bytes Array</h1>
     *
     * Converts the leading valid bytes (pairs of hex digits), stopping at the first invalid pair.
     *
     * @param in Hex-string to convert
     * @return converted Bytes array from input Hex-string
     * @throws IllegalArgumentException if the size of the hex string is odd
     */
    public static byte[] hexString2ByteArray(String in) {
        // Odd length is rejected up front, so substring(i, i + 2) is never out of range.
        if (in.length() % 2 == 1) {
            throw new IllegalArgumentException("Invalid hexadecimal String supplied.");
        }

        byte[] buffer = new byte[in.length() / 2];

        int i = 0;
        for (i = 0; i < in.length(); i += 2) {
            String subStr = in.substring(i, i + 2);
            try {
                // parseInt checks the pair first, so a bad pair throws NumberFormatException and
                // ends the loop rather than escaping.
                Integer.parseInt(subStr, 16);
                buffer[i / 2] = hexToByte(subStr);
            } catch (NumberFormatException ex) {
                // break on invalid byte (ignore all other)
                break;
            }
        }

        // i stops on the first invalid pair, so i / 2 counts the bytes converted before it;
        // "0AZZ0B" gives one byte.
        int valSize = i / 2;
        byte[] outBuf = new byte[valSize];
        for (i = 0; i < valSize; i++) {
            outBuf[i] = buffer[i];
        }
        return outBuf;
    }

    /**
     * <h1>Converts A Byte To The Hexadecimal String</h1>
     *
     * Converts any byte (including negative) to hex-string
     *
     * @param b 1-bytes value to convert
     * @return hex-string converted from input byte
     */
    public static String byteToHex(byte b) {
        // Returns hex String representation of byte b
        char hexDigit[] = {
                Character.forDigit((b >> 4) & 0x0F, 16),
                Character.forDigit(b & 0x0F, 16)
        };
        // Character.forDigit yields lowercase, so the result is uppercased.
        return new String(hexDigit).toUpperCase();
    }

    /**
     * <h1>Converts The Hexadecimal String To A Byte</h1>
     *
     * Converts a pair of hex digits to a byte, including negative values
     *
     * @param s hex-string to convert. The length of his string MUST equal 2!
     * @return 1-bytes value converted from input hex-string
     */
    public static byte hexToByte(String s) {
        // The sum can exceed 127, and the byte cast wraps it to a negative value, e.g. "FF" gives
        // -1.
        return (byte) ((toDigit(s.charAt(0)) << 4) + toDigit(s.charAt(1)));
    }

    private static int toDigit(char hexChar) {
        int digit = Character.digit(hexChar, 16);
        if(digit == -1) {
            throw new IllegalArgumentException(
                    "Invalid Hexadecimal Character: "+ hexChar);
        }
        return digit;
    }
}
