/*
 * Static conversions between byte arrays, hex strings, text and packed BCD, each working on two
 * hex digits per byte and sharing no state.
 */
package br.com.talrezo.gpos720;

public final class HexUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder();
        for (byte b : bytes) {
            String s = Integer.toHexString(0xff & b);
            if (s.length() == 1) {
                buff.append('0');
            }
            buff.append(s);
        }
        return buff.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String s) {
        String hex = s;
        String lc_hex = hex.toLowerCase();
        int len = lc_hex.length();
        byte[] data = new byte[len / 2];
        int charIndex = 0;
        for (int i = 0; i < len; i++) {
            // The loop counter runs to the full string length but bytes fill only half of it, so
            // this check ends the loop once the last pair is used; "0A1B" yields {0x0A, 0x1B} and
            // stops on the third pass.
            if (charIndex > lc_hex.length() - 1) {
                break;
            }
            data[i] = (byte) (((byte) (Character.digit(lc_hex.charAt(charIndex), 16) & 0xff) << 4)
                    | (byte) (Character.digit(lc_hex.charAt(charIndex + 1), 16) & 0xff));
            charIndex += 2;
        }
        return data;
    }

    public static String hexToText( String hex ) {
        StringBuilder result = new StringBuilder();
        for( int i=0; i<hex.length(); i+=2 ) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            result.append((char)decimal);
        }
        return result.toString();
    }

    public static String toPackedBcd(String bytes) {
        byte[] data = new byte[6];
        // The input is read as hex but written out as decimal BCD digits, two per byte from the
        // right. "1F" parses to 31 and gives "000000000031", and data[0] is never written, so it
        // stays zero.
        long x = Long.parseLong(bytes, 16);

        for (int i = (data.length - 1); i > 0; i--) {
            data[i] = (byte)(x % 10);
            data[i] |= (byte)(x / 10 % 10 << 4);
            x = (x / 10) / 10;
        }
        return toHex(data);
    }

    public static int bcdToInt(byte bcd) {
        // For 0x25 this gives 2*10 + 5 = 25.
        int high = (bcd/16)*10;   /* high nybble */
        int low = (bcd%16);       /* low nybble */
        return high + low;
    }

}
