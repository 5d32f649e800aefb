/*
 * Parcelable pair of bytes choosing encryption or decryption and the operating mode for a DES
 * call, defaulting to encryption in ECB. The Parcel constructor and readFromParcel both read the
 * enc/dec byte before the mode byte, matching writeToParcel, so all three must stay in step.
 * Neither byte is checked against the constants, so any value travels as given.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DESMode：《DES算法操作模式类》
 * 
 * 功能：
 * 1、封装执行DES算法函数时的操作模式，包括加密或解密、运行的模式
 */
public class DESMode implements Parcelable {
    /**
     * The 0x00 and 0x01 values here equal DM_ENC and DM_DEC. The 0x80 and 0x81 values differ from
     * them only in the top bit, which makes them negative as Java bytes.
     */
    public static final byte DM_DEC_WITH_DUKPT_DATA_RSP_KEY  = (byte)0x81;
    public static final byte DM_ENC_WITH_DUKPT_DATA_RSP_KEY  = (byte)0x80;
    public static final byte DM_DEC_WITH_DUKPT_DATA_BOTH_REQ_KEY  = (byte)0x01;
    public static final byte DM_ENC_WITH_DUKPT_DATA_BOTH_REQ_KEY  = (byte)0x00;
    /* 加密或解密 */
    public static final byte DM_ENC = 0x00;                         // 加密
    public static final byte DM_DEC = 0x01;                         // 解密
    /* DES算法的运行模式 */
    public static final byte DM_OM_TECB = 0x00;                     // 标记ECB操作模式
    public static final byte DM_OM_TCBC = 0x01;                     // 标记CBC操作模式
    public static final byte DM_OM_OFB = 0x02;                      // 标记OFB操作模式

    /** 标记DES加/解密 */
    private byte mEncOrDec;
    /** 标记操作模式 */
    private byte mOperateMode;

    /**
     * Chains to the two-argument constructor with DM_ENC and DM_OM_TECB.
     */
    public DESMode() {
        this(DM_ENC, DM_OM_TECB);
    }

    public DESMode(byte encOrDec, byte operateMode) {
        mEncOrDec = encOrDec;
        mOperateMode = operateMode;
    }

    protected DESMode(Parcel in) {
        this.mEncOrDec = in.readByte();
        this.mOperateMode = in.readByte();
    }

    /**
     * Refills an existing instance from a parcel with the same byte order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        this.mEncOrDec = in.readByte();
        this.mOperateMode = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(mEncOrDec);
        out.writeByte(mOperateMode);
    }

    @Override
    public String toString() {
        // Prints signed decimal bytes, so DM_DEC_WITH_DUKPT_DATA_RSP_KEY with ECB prints "-127,
        // 0".
        return "" + mEncOrDec + ", " + mOperateMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getEncOrDec() {
        return mEncOrDec;
    }

    public byte getOperateMode() {
        return mOperateMode;
    }

    public void setEncOrDec(byte encOrDec) {
        mEncOrDec = encOrDec;
    }

    public void setOperateMode(byte operateMode) {
        mOperateMode = operateMode;
    }

    public static final Creator<DESMode> CREATOR = new Creator<DESMode>() {
        @Override
        public DESMode createFromParcel(Parcel in) {
            return new DESMode(in);
        }

        @Override
        public DESMode[] newArray(int size) {
            return new DESMode[size];
        }
    };
}
