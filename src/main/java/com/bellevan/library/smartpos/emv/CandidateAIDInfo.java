/*
 * Plain holder for one candidate application's data elements, each stored as the raw value with
 * its tag number in the field name. Nothing here decodes the values or checks their lengths. A
 * list of these reaches the app through onAppSelect, and every field stays null or 0 unless it is
 * set.
 */
package com.bellevan.library.smartpos.emv;

/**
 * One application offered to the cardholder for selection, as the kernel read it from the card.
 */
public class CandidateAIDInfo {
    /**
     * Raw bytes, not decoded to text; codeTableIndex_tag9F11 is stored next to them for whoever
     * does the decoding.
     */
    private byte[] appname_tag9F12;
    private byte[] API_tag87;
    private byte[] ppse_ASRPD_tag9F0A;
    private byte[] ADF_ASRPD;
    /**
     * The only single-byte field here; it reads 0 when no value was set.
     */
    private byte codeTableIndex_tag9F11;
    private byte[] applicationLabel_tag50;
    /**
     * Stored as raw bytes; these are what tell the candidates apart when the app picks one.
     */
    private byte[] DFName_tag84;

    public byte[] getAppname_tag9F12() {
        return appname_tag9F12;
    }

    public void setAppname_tag9F12(byte[] appname_tag9F12) {
        this.appname_tag9F12 = appname_tag9F12;
    }

    public byte[] getAPI_tag87() {
        return API_tag87;
    }

    public void setAPI_tag87(byte[] API_tag87) {
        this.API_tag87 = API_tag87;
    }

    public byte[] getPpse_ASRPD_tag9F0A() {
        return ppse_ASRPD_tag9F0A;
    }

    public void setPpse_ASRPD_tag9F0A(byte[] ppse_ASRPD_tag9F0A) {
        this.ppse_ASRPD_tag9F0A = ppse_ASRPD_tag9F0A;
    }

    public byte[] getADF_ASRPD() {
        return ADF_ASRPD;
    }

    public void setADF_ASRPD(byte[] ADF_ASRPD) {
        this.ADF_ASRPD = ADF_ASRPD;
    }

    public byte getCodeTableIndex_tag9F11() {
        return codeTableIndex_tag9F11;
    }

    public void setCodeTableIndex_tag9F11(byte codeTableIndex_tag9F11) {
        this.codeTableIndex_tag9F11 = codeTableIndex_tag9F11;
    }

    public byte[] getApplicationLabel_tag50() {
        return applicationLabel_tag50;
    }

    public void setApplicationLabel_tag50(byte[] applicationLabel_tag50) {
        this.applicationLabel_tag50 = applicationLabel_tag50;
    }

    public byte[] getDFName_tag84() {
        return DFName_tag84;
    }

    public void setDFName_tag84(byte[] DFName_tag84) {
        this.DFName_tag84 = DFName_tag84;
    }
}
