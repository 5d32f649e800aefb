/*
 * Holds a kernel configuration as 28 single-byte flags plus 12 reserved bytes, and maps them one
 * to one onto a 40-byte array. fromBytes and getBytes give each field the same byte index,
 * following the order in which the fields are declared. The Parcelable path writes getBytes as one
 * array and reads it back through fromBytes. The setters store values without checks, so any byte
 * value passes through unchanged.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kernel Configuration
 */
public class EmvKernelConfig implements Parcelable {

    /**
     * Byte 0 of the serialized array; each following flag field takes the next index in
     * declaration order, up to bPCIPINEntry at 27.
     */
    private byte bPSE;
    private byte bCardHolderConfirm;
    private byte bPreferredDisplayOrder;
    private byte bLanguateSelect;
    private byte bRevocationOfIssuerPublicKey;
    private byte bDefaultDDOL;
    private byte bBypassPINEntry;
    private byte bSubBypassPINEntry;
    private byte bGetdataForPINTryCounter;
    private byte bFloorLimitCheck;
    private byte bRandomTransSelection;
    private byte bVelocityCheck;
    private byte bTransactionLog;
    private byte bExceptionFile;
    private byte bTerminalActionCode;
    private byte bDefaultActionCodeMethod;
    /**
     * When the network is abnormal, skip the Default method of TAC/IAC.
     */
    private byte bTACIACDefaultSkipedWhenUnableToGoOnline;
    /**
     * Byte 17; the flag at 16 is the network-failure setting just above, and bCDAMethod follows at
     * 18.
     */
    private byte bCDAFailureDetectedPriorTerminalActionAnalysis;
    private byte bCDAMethod;
    private byte bForcedOnline;
    private byte bForcedAcceptance;
    private byte bAdvices;
    private byte bIssuerReferral;
    private byte bBatchDataCapture;
    private byte bOnlineDataCapture;
    private byte bDefaultTDOL;
    private byte bTerminalSupportAccountTypeSelection;
    private byte bPCIPINEntry;
    /**
     * Bytes 28-39. getBytes always copies 12 bytes from it, so an array set through setAucRFU must
     * hold at least 12 bytes or getBytes throws. fromBytes writes into this array in place rather
     * than replacing it.
     */
    private byte[] aucRFU = new byte[12];

    /**
     * All flags start at zero and the reserved array is zero-filled, so getBytes on a new object
     * yields 40 zero bytes.
     */
    public EmvKernelConfig() {
    }

    /**
     * A null or short array leaves every flag and reserved byte at zero, since fromBytes returns
     * early.
     */
    public EmvKernelConfig(byte[] data) {
        fromBytes(data);
    }

    protected EmvKernelConfig(Parcel in) {
        // The buffer is exactly 40 bytes to match getBytes; readByteArray needs the written length
        // to equal it.
        byte[] data = new byte[40];
        in.readByteArray(data);
        fromBytes(data);
    }

    /**
     * Creates instances from the 40-byte array written by writeToParcel.
     */
    public static final Creator<EmvKernelConfig> CREATOR = new Creator<EmvKernelConfig>() {
        @Override
        public EmvKernelConfig createFromParcel(Parcel in) {
            return new EmvKernelConfig(in);
        }

        @Override
        public EmvKernelConfig[] newArray(int size) {
            return new EmvKernelConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sends the full 40-byte layout, which the Parcel constructor reads back into a buffer of
        // that size.
        dest.writeByteArray(getBytes());
    }

    public void fromBytes(byte[] data) {
        // 28 bytes is the minimum that covers every flag; anything shorter changes nothing.
        if (data == null || data.length < 28) {
            return;
        }

        // Each index matches the same field's index in getBytes, so moving a field means changing
        // both methods.
        this.bPSE = data[0];
        this.bCardHolderConfirm = data[1];
        this.bPreferredDisplayOrder = data[2];
        this.bLanguateSelect = data[3];
        this.bRevocationOfIssuerPublicKey = data[4];
        this.bDefaultDDOL = data[5];
        this.bBypassPINEntry = data[6];
        this.bSubBypassPINEntry = data[7];
        this.bGetdataForPINTryCounter = data[8];
        this.bFloorLimitCheck = data[9];
        this.bRandomTransSelection = data[10];
        this.bVelocityCheck = data[11];
        this.bTransactionLog = data[12];
        this.bExceptionFile = data[13];
        this.bTerminalActionCode = data[14];
        this.bDefaultActionCodeMethod = data[15];
        this.bTACIACDefaultSkipedWhenUnableToGoOnline = data[16];
        this.bCDAFailureDetectedPriorTerminalActionAnalysis = data[17];
        this.bCDAMethod = data[18];
        this.bForcedOnline = data[19];
        this.bForcedAcceptance = data[20];
        this.bAdvices = data[21];
        this.bIssuerReferral = data[22];
        this.bBatchDataCapture = data[23];
        this.bOnlineDataCapture = data[24];
        this.bDefaultTDOL = data[25];
        this.bTerminalSupportAccountTypeSelection = data[26];
        this.bPCIPINEntry = data[27];
        // Reserved bytes are copied as far as the input goes: a 33-byte array copies 5 bytes into
        // positions 0-4, and the other 7 keep their earlier values. An array of 40 bytes or more
        // copies all 12 and ignores any extra.
        int len = data.length < 40 ? data.length - 28 : 12;
        System.arraycopy(data, 28, this.aucRFU, 0, len);
    }

    public byte[] getBytes() {
        // Always 40 bytes whatever has been set: flag bytes come first and the reserved bytes fill
        // 28-39.
        byte[] buffer = new byte[40];
        buffer[0] = this.bPSE;
        buffer[1] = this.bCardHolderConfirm;
        buffer[2] = this.bPreferredDisplayOrder;
        buffer[3] = this.bLanguateSelect;
        buffer[4] = this.bRevocationOfIssuerPublicKey;
        buffer[5] = this.bDefaultDDOL;
        buffer[6] = this.bBypassPINEntry;
        buffer[7] = this.bSubBypassPINEntry;
        buffer[8] = this.bGetdataForPINTryCounter;
        buffer[9] = this.bFloorLimitCheck;
        buffer[10] = this.bRandomTransSelection;
        buffer[11] = this.bVelocityCheck;
        buffer[12] = this.bTransactionLog;
        buffer[13] = this.bExceptionFile;
        buffer[14] = this.bTerminalActionCode;
        buffer[15] = this.bDefaultActionCodeMethod;
        buffer[16] = this.bTACIACDefaultSkipedWhenUnableToGoOnline;
        buffer[17] = this.bCDAFailureDetectedPriorTerminalActionAnalysis;
        buffer[18] = this.bCDAMethod;
        buffer[19] = this.bForcedOnline;
        buffer[20] = this.bForcedAcceptance;
        buffer[21] = this.bAdvices;
        buffer[22] = this.bIssuerReferral;
        buffer[23] = this.bBatchDataCapture;
        buffer[24] = this.bOnlineDataCapture;
        buffer[25] = this.bDefaultTDOL;
        buffer[26] = this.bTerminalSupportAccountTypeSelection;
        buffer[27] = this.bPCIPINEntry;
        System.arraycopy(this.aucRFU, 0, buffer, 28, 12);
        return buffer;
    }

    /**
     * Returns the stored array itself, so changes to it show up in the next getBytes.
     */
    public byte[] getAucRFU() {
        return aucRFU;
    }

    /**
     * Each flag getter returns the raw byte last set or read at that field's index; no value is
     * interpreted here.
     */
    public byte getbAdvices() {
        return bAdvices;
    }

    public byte getbBatchDataCapture() {
        return bBatchDataCapture;
    }

    public byte getbBypassPINEntry() {
        return bBypassPINEntry;
    }

    public byte getbCDAFailureDetectedPriorTerminalActionAnalysis() {
        return bCDAFailureDetectedPriorTerminalActionAnalysis;
    }

    public byte getbCDAMethod() {
        return bCDAMethod;
    }

    public byte getbCardHolderConfirm() {
        return bCardHolderConfirm;
    }

    public byte getbDefaultActionCodeMethod() {
        return bDefaultActionCodeMethod;
    }

    public byte getbDefaultDDOL() {
        return bDefaultDDOL;
    }

    public byte getbDefaultTDOL() {
        return bDefaultTDOL;
    }

    public byte getbExceptionFile() {
        return bExceptionFile;
    }

    public byte getbFloorLimitCheck() {
        return bFloorLimitCheck;
    }

    public byte getbForcedAcceptance() {
        return bForcedAcceptance;
    }

    public byte getbForcedOnline() {
        return bForcedOnline;
    }

    public byte getbGetdataForPINTryCounter() {
        return bGetdataForPINTryCounter;
    }

    public byte getbIssuerReferral() {
        return bIssuerReferral;
    }

    public byte getbLanguateSelect() {
        return bLanguateSelect;
    }

    public byte getbOnlineDataCapture() {
        return bOnlineDataCapture;
    }

    public byte getbPCIPINEntry() {
        return bPCIPINEntry;
    }

    public byte getbPSE() {
        return bPSE;
    }

    public byte getbPreferredDisplayOrder() {
        return bPreferredDisplayOrder;
    }

    public byte getbRandomTransSelection() {
        return bRandomTransSelection;
    }

    public byte getbRevocationOfIssuerPublicKey() {
        return bRevocationOfIssuerPublicKey;
    }

    public byte getbSubBypassPINEntry() {
        return bSubBypassPINEntry;
    }

    /**
     * Returns byte 16 of the last array passed to fromBytes, unless the setter changed it since.
     */
    public byte getbTACIACDefaultSkipedWhenUnableToGoOnline() {
        return bTACIACDefaultSkipedWhenUnableToGoOnline;
    }

    public byte getbTerminalActionCode() {
        return bTerminalActionCode;
    }

    public byte getbTerminalSupportAccountTypeSelection() {
        return bTerminalSupportAccountTypeSelection;
    }

    public byte getbTransactionLog() {
        return bTransactionLog;
    }

    public byte getbVelocityCheck() {
        return bVelocityCheck;
    }

    /**
     * Stores the given array as is; its first 12 bytes become bytes 28-39 of getBytes, and a later
     * fromBytes writes into it.
     */
    public void setAucRFU(byte[] aucRFU) {
        this.aucRFU = aucRFU;
    }

    /**
     * Flag setters take any byte value, which the next getBytes writes unchanged at the field's
     * index.
     */
    public void setbAdvices(byte bAdvices) {
        this.bAdvices = bAdvices;
    }

    public void setbBatchDataCapture(byte bBatchDataCapture) {
        this.bBatchDataCapture = bBatchDataCapture;
    }

    public void setbBypassPINEntry(byte bBypassPINEntry) {
        this.bBypassPINEntry = bBypassPINEntry;
    }

    public void setbCDAFailureDetectedPriorTerminalActionAnalysis(byte bCDAFailureDetectedPriorTerminalActionAnalysis) {
        this.bCDAFailureDetectedPriorTerminalActionAnalysis = bCDAFailureDetectedPriorTerminalActionAnalysis;
    }

    public void setbCDAMethod(byte bCDAMethod) {
        this.bCDAMethod = bCDAMethod;
    }

    public void setbCardHolderConfirm(byte bCardHolderConfirm) {
        this.bCardHolderConfirm = bCardHolderConfirm;
    }

    public void setbDefaultActionCodeMethod(byte bDefaultActionCodeMethod) {
        this.bDefaultActionCodeMethod = bDefaultActionCodeMethod;
    }

    public void setbDefaultDDOL(byte bDefaultDDOL) {
        this.bDefaultDDOL = bDefaultDDOL;
    }

    public void setbDefaultTDOL(byte bDefaultTDOL) {
        this.bDefaultTDOL = bDefaultTDOL;
    }

    public void setbExceptionFile(byte bExceptionFile) {
        this.bExceptionFile = bExceptionFile;
    }

    public void setbFloorLimitCheck(byte bFloorLimitCheck) {
        this.bFloorLimitCheck = bFloorLimitCheck;
    }

    public void setbForcedAcceptance(byte bForcedAcceptance) {
        this.bForcedAcceptance = bForcedAcceptance;
    }

    public void setbForcedOnline(byte bForcedOnline) {
        this.bForcedOnline = bForcedOnline;
    }

    public void setbGetdataForPINTryCounter(byte bGetdataForPINTryCounter) {
        this.bGetdataForPINTryCounter = bGetdataForPINTryCounter;
    }

    public void setbIssuerReferral(byte bIssuerReferral) {
        this.bIssuerReferral = bIssuerReferral;
    }

    public void setbLanguateSelect(byte bLanguateSelect) {
        this.bLanguateSelect = bLanguateSelect;
    }

    public void setbOnlineDataCapture(byte bOnlineDataCapture) {
        this.bOnlineDataCapture = bOnlineDataCapture;
    }

    /**
     * bPCIPINEntry is the last flag, at byte 27, directly before the reserved bytes.
     */
    public void setbPCIPINEntry(byte bPCIPINEntry) {
        this.bPCIPINEntry = bPCIPINEntry;
    }

    public void setbPSE(byte bPSE) {
        this.bPSE = bPSE;
    }

    public void setbPreferredDisplayOrder(byte bPreferredDisplayOrder) {
        this.bPreferredDisplayOrder = bPreferredDisplayOrder;
    }

    public void setbRandomTransSelection(byte bRandomTransSelection) {
        this.bRandomTransSelection = bRandomTransSelection;
    }

    public void setbRevocationOfIssuerPublicKey(byte bRevocationOfIssuerPublicKey) {
        this.bRevocationOfIssuerPublicKey = bRevocationOfIssuerPublicKey;
    }

    public void setbSubBypassPINEntry(byte bSubBypassPINEntry) {
        this.bSubBypassPINEntry = bSubBypassPINEntry;
    }

    public void setbTACIACDefaultSkipedWhenUnableToGoOnline(byte bTACIACDefaultSkipedWhenUnableToGoOnline) {
        this.bTACIACDefaultSkipedWhenUnableToGoOnline = bTACIACDefaultSkipedWhenUnableToGoOnline;
    }

    public void setbTerminalActionCode(byte bTerminalActionCode) {
        this.bTerminalActionCode = bTerminalActionCode;
    }

    public void setbTerminalSupportAccountTypeSelection(byte bTerminalSupportAccountTypeSelection) {
        this.bTerminalSupportAccountTypeSelection = bTerminalSupportAccountTypeSelection;
    }

    public void setbTransactionLog(byte bTransactionLog) {
        this.bTransactionLog = bTransactionLog;
    }

    /**
     * bVelocityCheck sits at byte 11 of the layout.
     */
    public void setbVelocityCheck(byte bVelocityCheck) {
        this.bVelocityCheck = bVelocityCheck;
    }
}
