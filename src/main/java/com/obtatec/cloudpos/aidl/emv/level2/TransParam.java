/*
 * Carries the per-transaction inputs as a Parcelable: a transaction number, byte-array amount,
 * date, time and currency fields, and an int type. The protected constructor reads the fields in
 * exactly the order writeToParcel writes them, which a Parcel needs because it stores no field
 * names.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class TransParam extends BaseStruct implements Parcelable {
    /**
     * Uses a 64-bit long, written with writeLong and read with readLong, so both sides must keep
     * the long type.
     */
    private long ulTransNo;
    private byte[] aucAmount;
    private byte[] aucAmountOther;
    private byte[] aucTransDate;
    private byte[] aucTransTime;
    private byte[] aucUnNumber;
    private byte[] aucTransCurCode;
    private byte[] aucRFU;
    private int ucTransType;

    public TransParam() {}

    /**
     * This read order must track writeToParcel. For example, swapping aucAmount and aucAmountOther
     * on one side only would silently exchange the two amounts.
     */
    protected TransParam(Parcel in) {
        ulTransNo = in.readLong();
        aucAmount = in.createByteArray();
        aucAmountOther = in.createByteArray();
        aucTransDate = in.createByteArray();
        aucTransTime = in.createByteArray();
        aucUnNumber = in.createByteArray();
        aucTransCurCode = in.createByteArray();
        aucRFU = in.createByteArray();
        ucTransType = in.readInt();
    }

    public static final Creator<TransParam> CREATOR = new Creator<TransParam>() {
        @Override
        public TransParam createFromParcel(Parcel in) {
            return new TransParam(in);
        }

        @Override
        public TransParam[] newArray(int size) {
            return new TransParam[size];
        }
    };

    /**
     * ulTransNo goes first and ucTransType last, with the seven length-prefixed arrays between
     * them; a null array reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ulTransNo);
        dest.writeByteArray(aucAmount);
        dest.writeByteArray(aucAmountOther);
        dest.writeByteArray(aucTransDate);
        dest.writeByteArray(aucTransTime);
        dest.writeByteArray(aucUnNumber);
        dest.writeByteArray(aucTransCurCode);
        dest.writeByteArray(aucRFU);
        dest.writeInt(ucTransType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getUlTransNo() {
        return ulTransNo;
    }

    public void setUlTransNo(long ulTransNo) {
        this.ulTransNo = ulTransNo;
    }

    public byte[] getAucAmount() {
        return aucAmount;
    }

    /**
     * The array is kept by reference, so a caller who reuses the buffer also changes this object's
     * amount.
     */
    public void setAucAmount(byte[] aucAmount) {
        this.aucAmount = aucAmount;
    }

    public byte[] getAucAmountOther() {
        return aucAmountOther;
    }

    public void setAucAmountOther(byte[] aucAmountOther) {
        this.aucAmountOther = aucAmountOther;
    }

    public byte[] getAucTransDate() {
        return aucTransDate;
    }

    public void setAucTransDate(byte[] aucTransDate) {
        this.aucTransDate = aucTransDate;
    }

    public byte[] getAucTransTime() {
        return aucTransTime;
    }

    public void setAucTransTime(byte[] aucTransTime) {
        this.aucTransTime = aucTransTime;
    }

    public byte[] getAucUnNumber() {
        return aucUnNumber;
    }

    public void setAucUnNumber(byte[] aucUnNumber) {
        this.aucUnNumber = aucUnNumber;
    }

    public byte[] getAucTransCurCode() {
        return aucTransCurCode;
    }

    public void setAucTransCurCode(byte[] aucTransCurCode) {
        this.aucTransCurCode = aucTransCurCode;
    }

    public byte[] getAucRFU() {
        return aucRFU;
    }

    public void setAucRFU(byte[] aucRFU) {
        this.aucRFU = aucRFU;
    }

    public int getUcTransType() {
        return ucTransType;
    }

    public void setUcTransType(int ucTransType) {
        this.ucTransType = ucTransType;
    }
}
