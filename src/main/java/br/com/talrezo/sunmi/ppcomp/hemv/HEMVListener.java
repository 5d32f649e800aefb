package br.com.talrezo.sunmi.ppcomp.hemv;

/**
 * Terminal-side callbacks the EMV flow calls for PIN entry, results, terminal data and CA public
 * keys.
 */
public interface HEMVListener
{
    public int onGetOfflinePIN(int paramTryLeft);
    
    public int onInfResult(int paramResult);
    
    public int onGetOnlinePIN();
    
    /**
     * Tags are passed as integers, e.g. 9F02 as 40706.
     */
    public byte[] onGetTermData(int paramTagName);
    
    public byte[] onGetCAPK(byte[] paramRID, int paramIndex);
}
