/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class EmvTermParamV2 {
    public String TTQ;
    public String addCapability;
    public String capability;
    public String countryCode;
    public String currencyCode;
    public String currencyExp;
    public String terminalType;
    public boolean forceOnline;
    public boolean isSupportExceptFile;
    public boolean useTermAIPFlg;
}
