/*
 * Holds per-program-ID limit values and check flags, and passes them across Binder as a
 * Parcelable. The Parcel constructor and writeToParcel list the same fields in the same order: the
 * ID bytes, its length, four limit arrays, seven int flags, then aucRFU. Because a Parcel carries
 * no field names, any change to one sequence needs the same change to the other. There is no
 * readFromParcel here, so an instance is only filled from a Parcel when it is first built.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class ProgramID extends BaseStruct implements Parcelable {

    private byte[] aucProgramId;
    /**
     * Stored independently of aucProgramId.length; callers must keep the two consistent.
     */
    private int ucPrgramIdLen;
    private byte[] aucRdClssTxnLmt;
    private byte[] aucRdClssFLmt;
    private byte[] aucRdCVMLmt;
    private byte[] aucTermFLmt;
    private int ucRdClssTxnLmtFlg;
    private int ucRdClssFLmtFlg;
    private int ucRdCVMLmtFlg;
    private int ucTermFLmtFlg;
    private int ucStatusCheckFlg;
    private int ucAmtZeroCheckFlg;
    private int ucAmtZeroNoAllowed;
    private byte[] aucRFU;

    public ProgramID() {
    }

    /**
     * The reads run in writeToParcel's order. A mismatch would not throw here, but would move
     * bytes or ints into the wrong fields.
     */
    protected ProgramID(Parcel in) {
        aucProgramId = in.createByteArray();
        ucPrgramIdLen = in.readInt();
        aucRdClssTxnLmt = in.createByteArray();
        aucRdClssFLmt = in.createByteArray();
        aucRdCVMLmt = in.createByteArray();
        aucTermFLmt = in.createByteArray();
        ucRdClssTxnLmtFlg = in.readInt();
        ucRdClssFLmtFlg = in.readInt();
        ucRdCVMLmtFlg = in.readInt();
        ucTermFLmtFlg = in.readInt();
        ucStatusCheckFlg = in.readInt();
        ucAmtZeroCheckFlg = in.readInt();
        ucAmtZeroNoAllowed = in.readInt();
        aucRFU = in.createByteArray();
    }

    /**
     * Required for Parcelable lookup; createFromParcel builds a fresh instance through the
     * protected constructor.
     */
    public static final Creator<ProgramID> CREATOR = new Creator<ProgramID>() {
        @Override
        public ProgramID createFromParcel(Parcel in) {
            return new ProgramID(in);
        }

        @Override
        public ProgramID[] newArray(int size) {
            return new ProgramID[size];
        }
    };

    /**
     * The arrays are length-prefixed and may be null, which reads back as null. The int flags come
     * after the four limit arrays, not next to their matching arrays, and both sides depend on
     * that grouping.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(aucProgramId);
        dest.writeInt(ucPrgramIdLen);
        dest.writeByteArray(aucRdClssTxnLmt);
        dest.writeByteArray(aucRdClssFLmt);
        dest.writeByteArray(aucRdCVMLmt);
        dest.writeByteArray(aucTermFLmt);
        dest.writeInt(ucRdClssTxnLmtFlg);
        dest.writeInt(ucRdClssFLmtFlg);
        dest.writeInt(ucRdCVMLmtFlg);
        dest.writeInt(ucTermFLmtFlg);
        dest.writeInt(ucStatusCheckFlg);
        dest.writeInt(ucAmtZeroCheckFlg);
        dest.writeInt(ucAmtZeroNoAllowed);
        dest.writeByteArray(aucRFU);
    }

    /**
     * No file descriptors are involved, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getAucProgramId() {
        return aucProgramId;
    }

    /**
     * Keeps the caller's array by reference, so changes the caller makes afterward also change
     * this object.
     */
    public void setAucProgramId(byte[] aucProgramId) {
        this.aucProgramId = aucProgramId;
    }

    public int getUcPrgramIdLen() {
        return ucPrgramIdLen;
    }

    public void setUcPrgramIdLen(int ucPrgramIdLen) {
        this.ucPrgramIdLen = ucPrgramIdLen;
    }

    public byte[] getAucRdClssTxnLmt() {
        return aucRdClssTxnLmt;
    }

    public void setAucRdClssTxnLmt(byte[] aucRdClssTxnLmt) {
        this.aucRdClssTxnLmt = aucRdClssTxnLmt;
    }

    public byte[] getAucRdClssFLmt() {
        return aucRdClssFLmt;
    }

    public void setAucRdClssFLmt(byte[] aucRdClssFLmt) {
        this.aucRdClssFLmt = aucRdClssFLmt;
    }

    public byte[] getAucRdCVMLmt() {
        return aucRdCVMLmt;
    }

    public void setAucRdCVMLmt(byte[] aucRdCVMLmt) {
        this.aucRdCVMLmt = aucRdCVMLmt;
    }

    public byte[] getAucTermFLmt() {
        return aucTermFLmt;
    }

    public void setAucTermFLmt(byte[] aucTermFLmt) {
        this.aucTermFLmt = aucTermFLmt;
    }

    public int getUcRdClssTxnLmtFlg() {
        return ucRdClssTxnLmtFlg;
    }

    public void setUcRdClssTxnLmtFlg(int ucRdClssTxnLmtFlg) {
        this.ucRdClssTxnLmtFlg = ucRdClssTxnLmtFlg;
    }

    public int getUcRdClssFLmtFlg() {
        return ucRdClssFLmtFlg;
    }

    public void setUcRdClssFLmtFlg(int ucRdClssFLmtFlg) {
        this.ucRdClssFLmtFlg = ucRdClssFLmtFlg;
    }

    public int getUcRdCVMLmtFlg() {
        return ucRdCVMLmtFlg;
    }

    public void setUcRdCVMLmtFlg(int ucRdCVMLmtFlg) {
        this.ucRdCVMLmtFlg = ucRdCVMLmtFlg;
    }

    public int getUcTermFLmtFlg() {
        return ucTermFLmtFlg;
    }

    public void setUcTermFLmtFlg(int ucTermFLmtFlg) {
        this.ucTermFLmtFlg = ucTermFLmtFlg;
    }

    public int getUcStatusCheckFlg() {
        return ucStatusCheckFlg;
    }

    public void setUcStatusCheckFlg(int ucStatusCheckFlg) {
        this.ucStatusCheckFlg = ucStatusCheckFlg;
    }

    public int getUcAmtZeroCheckFlg() {
        return ucAmtZeroCheckFlg;
    }

    public void setUcAmtZeroCheckFlg(int ucAmtZeroCheckFlg) {
        this.ucAmtZeroCheckFlg = ucAmtZeroCheckFlg;
    }

    public int getUcAmtZeroNoAllowed() {
        return ucAmtZeroNoAllowed;
    }

    public void setUcAmtZeroNoAllowed(int ucAmtZeroNoAllowed) {
        this.ucAmtZeroNoAllowed = ucAmtZeroNoAllowed;
    }

    public byte[] getAucRFU() {
        return aucRFU;
    }

    /**
     * aucRFU travels last and round-trips like the other arrays, including null.
     */
    public void setAucRFU(byte[] aucRFU) {
        this.aucRFU = aucRFU;
    }
}
