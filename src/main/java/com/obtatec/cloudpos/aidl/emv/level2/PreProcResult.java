/*
 * Holds the result of a pre-processing step as a set of byte-array values and int flags, and
 * carries it across an Android Binder boundary as a Parcelable. Both the Parcel constructor and
 * CREATOR go through readFromParcel, so the only read sequence is the one there. That sequence
 * must match writeToParcel field for field, because Parcel data carries no field names. Getters
 * and setters only store and return values; nothing here checks lengths or flag values.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class PreProcResult extends BaseStruct implements Parcelable {
    private byte[] aucAID;
    /**
     * Kept separately from aucAID; nothing in this class keeps it equal to aucAID.length, so the
     * two must be set together.
     */
    private int ucAidLen;
    private int ucZeroAmtFlg;
    private int ucStatusCheckFlg;
    private byte[] aucReaderTTQ;
    private int ucCLAppNotAllowed;
    private int ucTermFLmtExceed;
    private int ucRdCLTxnLmtExceed;
    private int ucRdCLFLmtExceed;
    private int ucRdCVMLmtExceed;
    private int ucTermFLmtFlg;
    private byte[] aucTermFLmt;
    private int ucCrypto17Flg;
    private int ucRandomSelect;

    public PreProcResult() {}

    /**
     * Delegating here means there is one read sequence, shared with callers that refill an
     * existing instance.
     */
    protected PreProcResult(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Overwrites every field of this instance from the current Parcel position. Reading must
     * follow writeToParcel exactly, or later values shift into the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        aucAID = in.createByteArray();
        ucAidLen = in.readInt();
        ucZeroAmtFlg = in.readInt();
        ucStatusCheckFlg = in.readInt();
        aucReaderTTQ = in.createByteArray();
        ucCLAppNotAllowed = in.readInt();
        ucTermFLmtExceed = in.readInt();
        ucRdCLTxnLmtExceed = in.readInt();
        // The Parcel order puts ucRdCVMLmtExceed before ucRdCLFLmtExceed, unlike the field
        // declarations; writeToParcel uses the same order, so the two stay aligned.
        ucRdCVMLmtExceed = in.readInt();
        ucRdCLFLmtExceed = in.readInt();
        ucTermFLmtFlg = in.readInt();
        aucTermFLmt = in.createByteArray();
        ucCrypto17Flg = in.readInt();
        ucRandomSelect = in.readInt();
    }

    /**
     * Each byte array is written with a length prefix, and a null array is read back as null by
     * createByteArray. Any new field must be added at the same position here and in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(aucAID);
        dest.writeInt(ucAidLen);
        dest.writeInt(ucZeroAmtFlg);
        dest.writeInt(ucStatusCheckFlg);
        dest.writeByteArray(aucReaderTTQ);
        dest.writeInt(ucCLAppNotAllowed);
        dest.writeInt(ucTermFLmtExceed);
        dest.writeInt(ucRdCLTxnLmtExceed);
        dest.writeInt(ucRdCVMLmtExceed);
        dest.writeInt(ucRdCLFLmtExceed);
        dest.writeInt(ucTermFLmtFlg);
        dest.writeByteArray(aucTermFLmt);
        dest.writeInt(ucCrypto17Flg);
        dest.writeInt(ucRandomSelect);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels a PreProcResult. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<PreProcResult> CREATOR = new Creator<PreProcResult>() {
        @Override
        public PreProcResult createFromParcel(Parcel in) {
            return new PreProcResult(in);
        }

        @Override
        public PreProcResult[] newArray(int size) {
            return new PreProcResult[size];
        }
    };

    public byte[] getAucAID() {
        return aucAID;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show
     * through this object.
     */
    public void setAucAID(byte[] aucAID) {
        this.aucAID = aucAID;
    }

    public int getUcAidLen() {
        return ucAidLen;
    }

    public void setUcAidLen(int ucAidLen) {
        this.ucAidLen = ucAidLen;
    }

    public int getUcZeroAmtFlg() {
        return ucZeroAmtFlg;
    }

    public void setUcZeroAmtFlg(int ucZeroAmtFlg) {
        this.ucZeroAmtFlg = ucZeroAmtFlg;
    }

    public int getUcStatusCheckFlg() {
        return ucStatusCheckFlg;
    }

    public void setUcStatusCheckFlg(int ucStatusCheckFlg) {
        this.ucStatusCheckFlg = ucStatusCheckFlg;
    }

    public byte[] getAucReaderTTQ() {
        return aucReaderTTQ;
    }

    public void setAucReaderTTQ(byte[] aucReaderTTQ) {
        this.aucReaderTTQ = aucReaderTTQ;
    }

    public int getUcCLAppNotAllowed() {
        return ucCLAppNotAllowed;
    }

    public void setUcCLAppNotAllowed(int ucCLAppNotAllowed) {
        this.ucCLAppNotAllowed = ucCLAppNotAllowed;
    }

    public int getUcTermFLmtExceed() {
        return ucTermFLmtExceed;
    }

    public void setUcTermFLmtExceed(int ucTermFLmtExceed) {
        this.ucTermFLmtExceed = ucTermFLmtExceed;
    }

    public int getUcRdCLTxnLmtExceed() {
        return ucRdCLTxnLmtExceed;
    }

    public void setUcRdCLTxnLmtExceed(int ucRdCLTxnLmtExceed) {
        this.ucRdCLTxnLmtExceed = ucRdCLTxnLmtExceed;
    }

    public int getUcRdCLFLmtExceed() {
        return ucRdCLFLmtExceed;
    }

    public void setUcRdCLFLmtExceed(int ucRdCLFLmtExceed) {
        this.ucRdCLFLmtExceed = ucRdCLFLmtExceed;
    }

    public int getUcRdCVMLmtExceed() {
        return ucRdCVMLmtExceed;
    }

    public void setUcRdCVMLmtExceed(int ucRdCVMLmtExceed) {
        this.ucRdCVMLmtExceed = ucRdCVMLmtExceed;
    }

    public int getUcTermFLmtFlg() {
        return ucTermFLmtFlg;
    }

    public void setUcTermFLmtFlg(int ucTermFLmtFlg) {
        this.ucTermFLmtFlg = ucTermFLmtFlg;
    }

    public byte[] getAucTermFLmt() {
        return aucTermFLmt;
    }

    public void setAucTermFLmt(byte[] aucTermFLmt) {
        this.aucTermFLmt = aucTermFLmt;
    }

    public int getUcCrypto17Flg() {
        return ucCrypto17Flg;
    }

    public void setUcCrypto17Flg(int ucCrypto17Flg) {
        this.ucCrypto17Flg = ucCrypto17Flg;
    }

    public int getUcRandomSelect() {
        return ucRandomSelect;
    }

    public void setUcRandomSelect(int ucRandomSelect) {
        this.ucRandomSelect = ucRandomSelect;
    }
}
