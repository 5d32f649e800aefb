/*
 * Packs one EMV candidate application into a fixed 73-byte record and unpacks it again. Each
 * variable field has a length byte followed by a slot of fixed size. writeToParcel sends that
 * record as a single byte array, and the Parcel constructor passes it to fromBytes.
 */
package com.obtatec.cloudpos.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CandidateApp implements Parcelable{
    /**
     * The comments give each field's offset range in hex and, in parentheses, its slot capacity in
     * bytes.
     */
    private byte aidLen = 0; // 0~10H(16)
    private byte[] aid = new byte[0];
    private byte appLabelLen = 0; // 11~21H(16)
    private byte[] appLabel = new byte[0];
    private byte apidFLag = 0; // 22H
    private byte apid = 0; // 23H
    private byte langPrefLen = 0; // 24~2CH(8)
    private byte[] langPref = new byte[0];
    private byte issCTIndexFlag;// 2D~2EH
    private byte issCTIndex;
    private byte apnLen = 0; // 2F~3FH(16)
    private byte[] apn = new byte[0];
    private byte kernelIDLen = 0; // 40~48H(8)
    private byte[] kernelID = new byte[0];


    public CandidateApp(){}

    /**
     * A null or short array makes fromBytes do nothing, so the object keeps its empty defaults.
     */
    private CandidateApp(Parcel in){
        byte data[]=in.createByteArray();
        this.fromBytes(data);
    }

    public static final Parcelable.Creator<CandidateApp> CREATOR = new Parcelable.Creator<CandidateApp>(){
        public CandidateApp createFromParcel(Parcel source){
            return new CandidateApp(source);
        }

        @Override
        public CandidateApp[] newArray(int size) {
            return new CandidateApp[size];
        }
    };

    // Each field sits at a fixed offset, whatever the preceding lengths
    public byte[] toBytes(){
        // 73 = aid 1+16, appLabel 1+16, apidFLag 1, apid 1, langPref 1+8, issCTIndexFlag 1,
        // issCTIndex 1, apn 1+16, kernelID 1+8.
        byte[] data = new byte[73];
        // Each length byte also refreshes the matching *Len field from the array's current length.
        data[0] = aidLen = (byte) aid.length;
        System.arraycopy(aid, 0, data, 1, aidLen);
        data[17] = appLabelLen = (byte) appLabel.length;
        System.arraycopy(appLabel, 0, data, 18, appLabelLen);
        data[34] = apidFLag;
        data[35] = apid;
        data[36] = langPrefLen = (byte) langPref.length;
        System.arraycopy(langPref, 0, data, 37, langPrefLen);
        data[45] = issCTIndexFlag;
        data[46] = issCTIndex;
        data[47] = apnLen = (byte) apn.length;
        System.arraycopy(apn, 0, data, 48, apnLen);
        data[64] = kernelIDLen = (byte) kernelID.length;
        System.arraycopy(kernelID, 0, data, 65, kernelIDLen);
        return data;
    }

    /**
     * Needs at least 73 bytes; otherwise no field changes. A length byte below 0 or above its slot
     * capacity skips that field and keeps its previous value, but index still moves past the whole
     * slot, so later fields are read at their correct offsets.
     */
    public void fromBytes(byte[] data){

        int index = 0;
        if(data!= null && data.length >= 73){
            if(data[index] >= 0 & data[index] <= 16){
                aidLen = data[index];
                aid = new byte[aidLen];
                System.arraycopy(data, index+1, aid, 0, aidLen);
            }
            // Moves past the length byte and the full 16-byte slot: index goes from 0 to 17, the
            // appLabel length byte. If data[17] is 5, appLabel becomes data[18..22].
            index += 16 + 1;

            if (data[index] >= 0 & data[index] <= 16) {
                appLabelLen = data[index];
                appLabel = new byte[appLabelLen];
                System.arraycopy(data, index+1, appLabel, 0, appLabelLen);
            }
            index += 16 + 1;

            apidFLag = data[index++];
            apid = data[index++];

            if (data[index] >= 0 & data[index] <= 8) {
                langPrefLen = data[index];
                langPref = new byte[langPrefLen];
                System.arraycopy(data, index+1, langPref, 0, langPrefLen);
            }
            // Moves past langPref's 8-byte slot, from 36 to 45, where issCTIndexFlag is stored.
            index += 8 + 1;

            issCTIndexFlag = data[index++];
            issCTIndex = data[index++];

            if (data[index] >= 0 & data[index] <= 16) {
                apnLen = data[index];
                apn = new byte[apnLen];
                System.arraycopy(data, index+1, apn, 0, apnLen);
            }
            index += 16 + 1;

            if (data[index] >= 0 & data[index] <= 8) {
                kernelIDLen = data[index];
                kernelID = new byte[kernelIDLen];
                System.arraycopy(data, index+1, kernelID, 0, kernelIDLen);
            }

        }
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses toBytes, which also updates the *Len fields, so writing to a Parcel changes those
        // fields as a side effect.
        byte data[] = toBytes();
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getAid() {
        return aid;
    }

    public byte getApid() {
        return apid;
    }

    public byte getApidFLag() {
        return apidFLag;
    }

    public byte[] getApn() {
        return apn;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public byte getIssCTIndex() {
        return issCTIndex;
    }

    public byte getIssCTIndexFlag() {
        return issCTIndexFlag;
    }

    public byte[] getKernelID() {
        return kernelID;
    }

    public byte[] getLangPref() {
        return langPref;
    }

    public void setApidFLag(byte apidFLag) {
        this.apidFLag = apidFLag;
    }
}
