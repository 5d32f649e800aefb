/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

public class AidV2 {
    public byte[] aid;
    public byte[] AcquierId;
    public byte[] TACDefault;
    public byte[] TACDenial;
    public byte[] TACOnline;
    public byte[] cvmLmt = new byte[6];
    public byte[] termClssLmt = new byte[6];
    public byte[] termClssOfflineFloorLmt = new byte[6];
    public byte[] dDOL;
    public byte[] tDOL;
    public byte[] floorLimit;
    public byte[] threshold;
    public byte[] merchCateCode;
    public byte[] merchId;
    public byte[] merchName;
    public byte[] termId;
    public byte[] referCurrCode;
    public byte referCurrExp;
    public byte[] riskManData;
    public byte[] ttq;
    public byte[] version;
    public byte kernelType;
    public int paramType;
    public byte selFlag;
    public byte targetPer;
    public byte maxTargetPer;
}
