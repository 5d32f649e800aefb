/*
 * Describes one application the card offers, as a Parcelable value. It holds three byte arrays,
 * two single bytes and a final byte array, in a fixed order. EMVEventHandler sends a list of these
 * with onAppSelect: the proxy writes them with writeTypedList, and the stub rebuilds each element
 * through CREATOR inside createTypedArrayList.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An application the card offers: AID, label, preferred name, priority indicator, code table index and language preference.
 */
public class CandidateAID implements Parcelable {
    private byte[] auAID;
    private byte[] auAppLabel;
    private byte[] auAPN;
    /**
     * Single bytes are written raw, so a value from a wider type must fit in a byte.
     */
    private byte ucAPID;
    private byte ucIssCTIndex;
    private byte[] auLangPref;

    public CandidateAID() {
    }

    protected CandidateAID(Parcel in) {
        readFromParcel(in);
    }

    /**
     * createTypedArrayList calls createFromParcel once for each non-null element of the list.
     */
    public static final Creator<CandidateAID> CREATOR = new Creator<CandidateAID>() {
        @Override
        public CandidateAID createFromParcel(Parcel in) {
            return new CandidateAID(in);
        }

        @Override
        public CandidateAID[] newArray(int size) {
            return new CandidateAID[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        // Arrays written as null are read back as null, so a missing label or name survives the
        // trip.
        auAID = in.createByteArray();
        auAppLabel = in.createByteArray();
        auAPN = in.createByteArray();
        ucAPID = in.readByte();
        ucIssCTIndex = in.readByte();
        auLangPref = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array, array, array, byte, byte, array order must match readFromParcel exactly.
        dest.writeByteArray(auAID);
        dest.writeByteArray(auAppLabel);
        dest.writeByteArray(auAPN);
        dest.writeByte(ucAPID);
        dest.writeByte(ucIssCTIndex);
        dest.writeByteArray(auLangPref);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public byte[] getAID() {
        // Returns the stored array, so changing it changes this object.
        return auAID;
    }

    public void setAID(byte[] auAID) {
        this.auAID = auAID;
    }

    public byte[] getAppLabel() {
        return auAppLabel;
    }

    public void setAppLabel(byte[] auAppLabel) {
        this.auAppLabel = auAppLabel;
    }

    public byte[] getAPN() {
        return auAPN;
    }

    public void setAPN(byte[] auAPN) {
        this.auAPN = auAPN;
    }

    public byte getAPID() {
        return ucAPID;
    }

    public void setAPID(byte ucAPID) {
        this.ucAPID = ucAPID;
    }

    public byte getIssCTIndex() {
        return ucIssCTIndex;
    }

    public void setIssCTIndex(byte ucIssCTIndex) {
        this.ucIssCTIndex = ucIssCTIndex;
    }

    public byte[] getLangPref() {
        return auLangPref;
    }

    public void setLangPref(byte[] auLangPref) {
        this.auLangPref = auLangPref;
    }
}
