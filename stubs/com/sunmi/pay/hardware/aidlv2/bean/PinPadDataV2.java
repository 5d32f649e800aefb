/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class PinPadDataV2 {
    public int numX;
    public int numY;
    public int numW;
    public int numH;
    public int lineW;
    public int cancelX;
    public int cancelY;
    public int cancelW;
    public int cancelH;
    public int rows;
    public int clos;
    public byte[] keyMap = new byte[16];
}
