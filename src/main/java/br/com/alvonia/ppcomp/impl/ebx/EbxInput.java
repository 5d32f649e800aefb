/*
 * Parses the fixed-position input string into public final fields once, at construction.
 */
package br.com.alvonia.ppcomp.impl.ebx;

/**
 * The PP_EncryptBuffer input: mode (1 digit), key index (2); for the DUKPT modes then the CBC
 * option (1), the data length in bytes (3) and the data in hex.
 */
public class EbxInput {

    public final int mode;
    public final int keyIndex;
    public final int options;
    public final String data;

    public EbxInput(String sInput) {
        // A non-digit first character yields -1, and a short or non-numeric key field makes
        // substring or parseInt throw.
        mode = Character.digit(sInput.charAt(0), 10);
        keyIndex = Integer.parseInt(sInput.substring(1, 3));
        // Modes 0 and 1, and inputs shorter than 7 characters, get options 0 and empty data.
        // Example: "2051003AABBCC" gives mode 2, key 5, options 1, length 3 and data "AABBCC".
        if (mode == 0 || mode == 1 || sInput.length() < 7) {
            options = 0;
            data = "";
        } else {
            options = Character.digit(sInput.charAt(3), 10);
            int len = Integer.parseInt(sInput.substring(4, 7));
            // The data is cut at twice the byte count in hex digits, or at the end of the string
            // if that comes first.
            data = sInput.substring(7, Math.min(sInput.length(), 7 + 2 * len));
        }
    }
}
