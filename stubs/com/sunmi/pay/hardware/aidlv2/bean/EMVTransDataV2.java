/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class EMVTransDataV2 {
    public String amount;
    public int cardType;
    public int flowType;
}
