/*
 * Carries one card response across an Android Binder call: a data length, the data bytes and two
 * status values. writeToParcel flattens them field by field, and CREATOR rebuilds them in the same
 * order. The reading side sizes its buffer from the length it reads first, so the length and the
 * byte array must agree before the object is written.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APDU数据响应包
 */
public class ApduL2Resp implements Parcelable {

    /**
     * 响应命令数据长度
     */
    private int lenOut;
    /**
     * 响应命令数据
     */
    private byte[] dataOut;
    /**
     * 响应命令状态SWA
     */
    private int swa;
    /**
     * 响应命令状态SWB
     */
    private int swb;

    public ApduL2Resp() {
        dataOut = new byte[0];
    }

    public ApduL2Resp(int lenOut, byte[] dataOut, int swa, int swb) {
        this.lenOut = lenOut;
        this.dataOut = dataOut;
        this.swa = swa;
        this.swb = swb;
    }

    /**
     * Rebuilds the response in the order writeToParcel used. readByteArray needs a destination
     * exactly as long as the array that was written: with lenOut 2 but a 3-byte dataOut the read
     * throws, and a negative lenOut fails at allocation.
     */
    protected ApduL2Resp(Parcel in) {
        dataOut = new byte[0];
        lenOut = in.readInt();
        dataOut = new byte[lenOut];
        in.readByteArray(dataOut);
        swa = in.readInt();
        swb = in.readInt();
    }

    public static final Creator<ApduL2Resp> CREATOR = new Creator<ApduL2Resp>() {
        @Override
        public ApduL2Resp createFromParcel(Parcel in) {
            return new ApduL2Resp(in);
        }

        @Override
        public ApduL2Resp[] newArray(int size) {
            return new ApduL2Resp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lenOut);
        dest.writeByteArray(dataOut);
        dest.writeInt(swa);
        dest.writeInt(swb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getDataOut() {
        return dataOut;
    }

    public int getLenOut() {
        return lenOut;
    }

    public int getSwa() {
        return swa;
    }

    public int getSwb() {
        return swb;
    }

    public void setDataOut(byte[] dataOut) {
        this.dataOut = dataOut;
    }

    public void setLenOut(int lenOut) {
        this.lenOut = lenOut;
    }

    public void setSwa(int swa) {
        this.swa = swa;
    }

    public void setSwb(int swb) {
        this.swb = swb;
    }
}
