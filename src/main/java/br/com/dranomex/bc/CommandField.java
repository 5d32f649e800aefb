/*
 * Describes one fixed-position field of a command string by its start index and length, and
 * extracts that field as text, an integer, character bytes, or bytes decoded from hex.
 */
package br.com.dranomex.bc;

import java.io.Serializable;

public class CommandField implements Serializable {

    int index;
    int length;

    /**
     * Every parser cuts substring(index, index+length), so a source shorter than index+length
     * throws StringIndexOutOfBoundsException.
     */
    public CommandField (int index, int length) {
        this.index = index;
        this.length = length;
    }



    public byte[] parseByte (String strSrc) {

        return hexStringToByteArray (strSrc.substring(index, index+length));
    }

    public byte[] parseByte (String strSrc, int outSize) {

        return hexStringToByteArray (strSrc.substring(index, index+length), outSize);
    }

    public int parseInt (String strSrc) {

        return Integer.parseInt(strSrc.substring(index, index+length));
    }

    public String parseStr (String strSrc) {

        return strSrc.substring(index, index+length);
    }

    public byte[] copyToBytes (String strSrc) {

        // Uses the platform default charset.
        return strSrc.substring(index, index+ length).getBytes();
    }

    /**
     * An odd-length string gets a leading zero, so "ABC" becomes "0ABC" and decodes to 0x0A, 0xBC.
     */
    byte []hexStringToByteArray(String s) {

        if ((s.length() % 2) == 1) {
            s = "0" + s;
        }

        byte []b = new byte[s.length()/2];

        for (int i=0; i<b.length; i++) {
            int index = i * 2;

            int v = Integer.parseInt (s.substring(index, index+2), 16);
            b[i] = (byte) v;
        }

        return b;
    }

    /**
     * Converts the hex value to decimal and packs it as right-aligned BCD: "1A" with outSize 2 is
     * 26, giving {0x00, 0x26}; more digit pairs than outSize throws.
     */
    byte []hexStringToByteArray(String s, int outSize) {

        byte []ret = new byte[outSize];
        Long l = Long.parseLong (s, 16);
        String fV = new String (l.toString());
        int size = fV.length() / 2;

        if (fV.length() == 0) {
            return ret;
        }

        if ((fV.length() % 2) != 0) {
            size ++;
            fV = "0" + fV;
        }

        for (int i=0; i<size; i++) {
            int index = i*2;

            ret[outSize - size + i] = (byte) Integer.parseInt(fV.substring(index, index+2));
        }

        for (int i=0; i<outSize; i++) {
            ret[i] = (byte) Integer.parseInt(Byte.toString(ret[i]), 16);
        }

        return ret;
    }
}
