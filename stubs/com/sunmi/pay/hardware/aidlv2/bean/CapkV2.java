/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class CapkV2 {
    public byte[] rid;
    public byte index;
    public byte[] exponent;
    public byte[] modul;
    public byte[] checkSum;
}
