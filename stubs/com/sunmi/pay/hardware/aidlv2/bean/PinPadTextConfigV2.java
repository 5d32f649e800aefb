/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class PinPadTextConfigV2 {
    public String inputPin;
    public String inputOfflinePin;
    public String reinputOfflinePinFormat;
}
