/*
 * Holds one candidate application entry as raw tag values and parcels it, so a list of entries can
 * be passed to onAppSelect. Most fields are byte arrays, and the code table index is a single
 * byte. Values are stored and returned by reference, with no length or format checks.
 * writeToParcel and the Parcel constructor share one fixed field order. CREATOR links the two for
 * Parcel readers such as createTypedArrayList.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CandidateAID implements Parcelable {
    private byte[] appname_tag9F12; // Card's preferred name
    private byte[] API_tag87; // Application Priority Indicator
    private byte[] ppse_ASRPD_tag9F0A; // ASRPD of PPSE
    private byte[] ADF_ASRPD_tagxxxx; // ASRPD of ADF
    private byte codeTableIndex_tag9F11; // Issuer Code Table Index
    private byte[] applicationLabel_tag50; // Application Label
    private byte[] DFName_tag84; // DF NAME (AID)

    public byte[] getADF_ASRPD_tagxxxx() {
        return ADF_ASRPD_tagxxxx;
    }

    public byte[] getAPI_tag87() {
        return API_tag87;
    }

    public byte[] getApplicationLabel_tag50() {
        return applicationLabel_tag50;
    }

    public byte[] getAppname_tag9F12() {
        return appname_tag9F12;
    }

    public byte getCodeTableIndex_tag9F11() {
        return codeTableIndex_tag9F11;
    }

    public byte[] getDFName_tag84() {
        return DFName_tag84;
    }

    public byte[] getPpse_ASRPD_tag9F0A() {
        return ppse_ASRPD_tag9F0A;
    }

    public void setADF_ASRPD_tagxxxx(byte[] ADF_ASRPD_tagxxxx) {
        this.ADF_ASRPD_tagxxxx = ADF_ASRPD_tagxxxx;
    }

    public void setAPI_tag87(byte[] API_tag87) {
        this.API_tag87 = API_tag87;
    }

    public void setApplicationLabel_tag50(byte[] applicationLabel_tag50) {
        this.applicationLabel_tag50 = applicationLabel_tag50;
    }

    public void setAppname_tag9F12(byte[] appname_tag9F12) {
        this.appname_tag9F12 = appname_tag9F12;
    }

    public void setCodeTableIndex_tag9F11(byte codeTableIndex_tag9F11) {
        this.codeTableIndex_tag9F11 = codeTableIndex_tag9F11;
    }

    public void setDFName_tag84(byte[] DFName_tag84) {
        this.DFName_tag84 = DFName_tag84;
    }

    public void setPpse_ASRPD_tag9F0A(byte[] ppse_ASRPD_tag9F0A) {
        this.ppse_ASRPD_tag9F0A = ppse_ASRPD_tag9F0A;
    }

    public CandidateAID() {

    }

    /**
     * Returns the same static CREATOR instance declared below; no new Creator is built per call.
     */
    public static Creator<CandidateAID> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<CandidateAID> CREATOR = new Creator<CandidateAID>() {
        @Override
        public final CandidateAID createFromParcel(Parcel in) {
            return new CandidateAID(in);
        }

        @Override
        public final CandidateAID[] newArray(int size) {
            return new CandidateAID[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the wire layout, and the constructor below must read the fields
        // in the same sequence.
        dest.writeByteArray(appname_tag9F12);
        dest.writeByteArray(API_tag87);
        dest.writeByteArray(ppse_ASRPD_tag9F0A);
        dest.writeByteArray(ADF_ASRPD_tagxxxx);
        // The code table index is written as one byte, not an array. The reader must use readByte
        // at exactly this position, or the label and DF name that follow are misread.
        dest.writeByte(codeTableIndex_tag9F11);
        dest.writeByteArray(applicationLabel_tag50);
        dest.writeByteArray(DFName_tag84);
    }

    /**
     * A null array field comes back as null, because writeByteArray records a -1 length that
     * createByteArray turns back into null.
     */
    protected CandidateAID(Parcel in) {
        appname_tag9F12 = in.createByteArray();
        API_tag87 = in.createByteArray();
        ppse_ASRPD_tag9F0A = in.createByteArray();
        ADF_ASRPD_tagxxxx = in.createByteArray();
        codeTableIndex_tag9F11 = in.readByte();
        applicationLabel_tag50 = in.createByteArray();
        DFName_tag84 = in.createByteArray();
    }
}
