/*
 * Carries sixteen values, eight single bytes and eight byte arrays, across a Parcel as one object.
 * writeToParcel emits them in declaration order, and CREATOR rebuilds an instance by reading them
 * back through the setters in that same order. Every field is positional on the wire, so adding,
 * removing or reordering a field means changing both methods together, or each later value is read
 * from the wrong slot. Getters and setters pass values and array references straight through.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class TransData implements Parcelable {

    static final byte[] EMPTY_ARRAY = new byte[0];

    byte ucACType;
    byte ucCVM;
    byte[] auPAN; 
    byte ucPanSnFlag;
    byte ucPanSn;
    byte[] auExpiry;
    byte ucFlowType;
    byte ucECIACFlag;
    byte[] auECIAC;
    byte ucBalanceFlag;
    byte[] auBalance;
    byte ucCID;  //CID返回值

    byte[] auScriptResult;  //脚本执行结果
    byte[] auMSDT1Data;
    byte[] auMSDT2Data;
    byte[] auTLVData; //根据TAG值返回一组TLV数据


    public static final Creator<TransData> CREATOR = new Creator<TransData>() {
        @Override
        public TransData createFromParcel(Parcel source) {
            // Reads must mirror writeToParcel one for one: readByte for each single byte and
            // createByteArray for each array, which yields null where null was written.
            TransData transData = new TransData();
            transData.setACType(source.readByte());
            transData.setCVM(source.readByte());
            transData.setPAN(source.createByteArray());
            transData.setPanSnFlag(source.readByte());
            transData.setPanSn(source.readByte());
            transData.setExpiry(source.createByteArray());
            transData.setFlowType(source.readByte());
            transData.setECIACFlag(source.readByte());
            transData.setECIAC(source.createByteArray());
            transData.setBalanceFlag(source.readByte());
            transData.setBalance(source.createByteArray());
            transData.setCID(source.readByte());

            // These four arrays come after the CID byte on the wire and are read last, matching
            // the tail of writeToParcel.
            transData.setScriptResult( source.createByteArray() );
            transData.setMSDT1Data( source.createByteArray() );
            transData.setMSDT2Data( source.createByteArray() );
            transData.setTLVData( source.createByteArray() );

            return transData;
        }
        @Override
        public TransData[] newArray(int i) {
            return new TransData[i];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with createFromParcel; an array may be null, and
        // writeByteArray encodes that so the reader gets null back.
        dest.writeByte(ucACType);
        dest.writeByte(ucCVM);
        dest.writeByteArray(auPAN);
        dest.writeByte(ucPanSnFlag);
        dest.writeByte(ucPanSn);
        dest.writeByteArray(auExpiry);
        dest.writeByte(ucFlowType);
        dest.writeByte(ucECIACFlag);
        dest.writeByteArray(auECIAC);
        dest.writeByte(ucBalanceFlag);
        dest.writeByteArray(auBalance);
        dest.writeByte(ucCID);
        
        dest.writeByteArray(auScriptResult);
        dest.writeByteArray(auMSDT1Data);
        dest.writeByteArray(auMSDT2Data);
        dest.writeByteArray(auTLVData); //根据TAG值返回一组TLV数据
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getACType() {
        return ucACType;
    }

    public byte getCVM() {
        return ucCVM;
    }

    /**
     * Returns the stored reference itself, so a caller that edits the array also edits this
     * object's PAN.
     */
    public byte[] getPAN() {
        return auPAN;
    }

    public byte getPanSnFlag() {
        return ucPanSnFlag;
    }

    public byte getPanSn() {
        return ucPanSn;
    }

    public byte[] getExpiry() {
        return auExpiry;
    }

    public byte getFlowType() {
        return ucFlowType;
    }

    public byte getECIACFlag() {
        return ucECIACFlag;
    }

    public byte[] getECIAC() {
        return auECIAC;
    }

    public byte getBalanceFlag() {
        return ucBalanceFlag;
    }

    public byte[] getBalance() {
        return auBalance;
    }

    public byte getCID() {
        return ucCID;
    }
    
    public byte[] getScriptResult() {
    	return auScriptResult;
    }
    
    public byte[] getMSDT1Data() {
    	return auMSDT1Data;
    }
    
    public byte[] getMSDT2Data() {
    	return auMSDT2Data;
    }
    
    public byte[] getTLVData() {
        return auTLVData;
    }

    public void setACType(byte ucACType) {
        this.ucACType = ucACType;
    }

    public void setCVM(byte ucCVM) {
        this.ucCVM = ucCVM;
    }

    /**
     * Keeps the caller's array without copying; null is accepted and comes through parceling as
     * null.
     */
    public void setPAN(byte[] auPAN) {
        this.auPAN = auPAN;
    }

    public void setPanSnFlag(byte ucPanSnFlag) {
        this.ucPanSnFlag = ucPanSnFlag;
    }

    public void setPanSn(byte ucPanSn) {
        this.ucPanSn = ucPanSn;
    }

    public void setExpiry(byte[] auExpiry) {
        this.auExpiry = auExpiry;
    }

    public void setFlowType(byte ucFlowType) {
        this.ucFlowType = ucFlowType;
    }

    public void setECIACFlag(byte ucECIACFlag) {
        this.ucECIACFlag = ucECIACFlag;
    }

    public void setECIAC(byte[] auECIAC) {
        this.auECIAC = auECIAC;
    }

    public void setBalanceFlag(byte ucBalanceFlag) {
        this.ucBalanceFlag = ucBalanceFlag;
    }

    public void setBalance(byte[] auBalance) {
        this.auBalance = auBalance;
    }

    public void setCID(byte ucCID) {
        this.ucCID = ucCID;
    }
    
    public void setScriptResult(byte[] scriptResult) {
        this.auScriptResult = scriptResult;
    }
    
    public void setMSDT1Data(byte[] msdt1Data) {
        this.auMSDT1Data = msdt1Data;
    }
    
    public void setMSDT2Data(byte[] msdt2Data) {
        this.auMSDT2Data = msdt2Data;
    }

    /**
     * The TLV bytes are kept as one opaque array; nothing here parses tags or lengths.
     */
    public void setTLVData(byte[] auTLVData) {
        this.auTLVData = auTLVData;
    }

}
