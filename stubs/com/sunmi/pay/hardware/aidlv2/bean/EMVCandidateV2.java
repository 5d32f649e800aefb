/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class EMVCandidateV2 {
    public int index;
    public String aid;
    public String appName;
    public String appLabel;
    public String appPreName;
    public int priority;
}
