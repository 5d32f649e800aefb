/*
 * Callbacks the EMV stages use to get PINs, terminal tag values and CAPKs, and to report results.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

public interface HEMVListener
{
    public int onGetOfflinePIN(int triesLeft);
    
    public int onInfResult(int result);
    
    public int onGetOnlinePIN();
    
    public byte[] onGetTermData(int tagName);
    
    public byte[] onGetCAPK(byte[] rid, int index);
}
