package br.com.talrezo.sunmi.posplug.bas;

/**
 * These values sit above the range used by the negative return codes, so a key can be told apart
 * from an error.
 */
public class KeyCodes {
    //Keycodes
    public static final int POS_KEYCANCEL = 200;        //Cancel
    public static final int POS_KEYBACKSP = 201;        //Backspace
    public static final int POS_KEYOK = 202;            //ENTER or OK
    public static final int POS_KEYBACK = 203;            //Back
    public static final int POS_KEYTOUCH = 350;         //Touch/Screen click detection
}
