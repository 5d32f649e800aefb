/*
 * Holds the card data sent with onReadRecord, as a Parcelable value of eleven fields mixing single
 * bytes and byte arrays. Because the parcel carries only values, writeToParcel and readFromParcel
 * must list the fields in the same order. CREATOR builds a new instance through the protected
 * constructor, and readFromParcel can also refill an existing one. Getters and setters store and
 * return the given references without copying.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card data the kernel read from the records: flow, AID, PAN and sequence, expiry, CA key and EC data.
 */
public class CardRecord implements Parcelable {
    /**
     * Each single-byte field is written with writeByte and read with readByte; arrays use
     * writeByteArray and createByteArray.
     */
    private byte ucFlowType;
    private byte[] auAID;
    private byte[] auPan;
    private byte ucPanSN;
    private byte ucPanSNFlag;
    private byte[] auExpiry;
    private byte ucAlgorithmID;
    private byte ucPubKIndex;
    private byte[] auECIAC;
    private byte ucSFI11;
    /**
     * Sent and received like the other arrays, so whatever the sender puts here reaches the
     * receiver unchanged.
     */
    private byte[] auRFU;

    public CardRecord() {
    }

    protected CardRecord(Parcel in) {
        // Used by CREATOR; the object is built entirely from the parcel.
        readFromParcel(in);
    }

    /**
     * EMVEventHandler.Stub calls createFromParcel only after reading a presence marker of 1.
     */
    public static final Creator<CardRecord> CREATOR = new Creator<CardRecord>() {
        @Override
        public CardRecord createFromParcel(Parcel in) {
            return new CardRecord(in);
        }

        @Override
        public CardRecord[] newArray(int size) {
            return new CardRecord[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // The order is byte, three arrays (AID, PAN, and so on), then alternating groups; any
        // change here must be made in writeToParcel too, or later fields read shifted data.
        ucFlowType = in.readByte();
        auAID = in.createByteArray();
        auPan = in.createByteArray();
        ucPanSN = in.readByte();
        ucPanSNFlag = in.readByte();
        auExpiry = in.createByteArray();
        ucAlgorithmID = in.readByte();
        ucPubKIndex = in.readByte();
        // A null array here was written as null and comes back as null.
        auECIAC = in.createByteArray();
        ucSFI11 = in.readByte();
        auRFU = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This writes the fields in the order readFromParcel reads them; adding a field means
        // adding it to both methods at the same place.
        dest.writeByte(ucFlowType);
        dest.writeByteArray(auAID);
        dest.writeByteArray(auPan);
        dest.writeByte(ucPanSN);
        dest.writeByte(ucPanSNFlag);
        dest.writeByteArray(auExpiry);
        dest.writeByte(ucAlgorithmID);
        dest.writeByte(ucPubKIndex);
        dest.writeByteArray(auECIAC);
        dest.writeByte(ucSFI11);
        dest.writeByteArray(auRFU);
    }

    @Override
    public int describeContents() {
        // Zero because nothing here is a file descriptor.
        return 0;
    }

    public byte getFlowType() {
        return ucFlowType;
    }

    public void setFlowType(byte ucFlowType) {
        this.ucFlowType = ucFlowType;
    }

    public byte[] getAID() {
        return auAID;
    }

    public void setAID(byte[] auAID) {
        this.auAID = auAID;
    }

    public byte[] getPan() {
        // The array is shared with the caller, so outside writes change the record.
        return auPan;
    }

    public void setPan(byte[] auPan) {
        this.auPan = auPan;
    }

    public byte getPanSN() {
        return ucPanSN;
    }

    public void setPanSN(byte ucPanSN) {
        this.ucPanSN = ucPanSN;
    }

    public byte getPanSNFlag() {
        return ucPanSNFlag;
    }

    public void setPanSNFlag(byte ucPanSNFlag) {
        this.ucPanSNFlag = ucPanSNFlag;
    }

    public byte[] getExpiry() {
        return auExpiry;
    }

    public void setExpiry(byte[] auExpiry) {
        this.auExpiry = auExpiry;
    }

    public byte getAlgorithmID() {
        return ucAlgorithmID;
    }

    public void setAlgorithmID(byte ucAlgorithmID) {
        this.ucAlgorithmID = ucAlgorithmID;
    }

    public byte getPubKIndex() {
        return ucPubKIndex;
    }

    public void setPubKIndex(byte ucPubKIndex) {
        this.ucPubKIndex = ucPubKIndex;
    }

    public byte[] getECIAC() {
        return auECIAC;
    }

    public void setECIAC(byte[] auECIAC) {
        this.auECIAC = auECIAC;
    }

    public byte getSFI11() {
        return ucSFI11;
    }

    public void setSFI11(byte ucSFI11) {
        this.ucSFI11 = ucSFI11;
    }

    public byte[] getRFU() {
        return auRFU;
    }

    public void setRFU(byte[] auRFU) {
        // Keeps the caller's array reference; later changes to that array show up when the record
        // is written.
        this.auRFU = auRFU;
    }
}
