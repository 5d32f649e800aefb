/*
 * Carries one command to a card across a Binder call as a four-byte header, a data length, the
 * data and an expected-length value, written to a Parcel and read back in the same order. The
 * header buffer is never replaced, only copied into by setCommand, so every instance writes and
 * reads exactly four header bytes.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APDU数据发送包
 */
public class ApduL2Send implements Parcelable {

    /**
     * 发送命令
     */
    private byte[] command = new byte[4];
    /**
     * 发送命令数据长度
     */
    private int lc = 0;
    /**
     * 发送命令数据
     */
    private byte[] dataIn = new byte[0];
    private int le = 0;

    public ApduL2Send() {

    }

    public ApduL2Send(byte[] command, int lc, byte[] dataIn, int le) {
        setCommand(command);
        this.lc = lc;
        this.dataIn = dataIn;
        this.le = le;
    }

    /**
     * The header is read into the existing four-byte buffer and dataIn is sized from lc, so the
     * sender's dataIn must hold exactly lc bytes or readByteArray throws.
     */
    protected ApduL2Send(Parcel in) {
        in.readByteArray(command);
        lc = in.readInt();
        dataIn = new byte[lc];
        in.readByteArray(dataIn);
        le = in.readInt();
    }


    /**
     * Copies the first four bytes into the existing buffer, so a 6-byte array keeps only its first
     * four, while null or a shorter array leaves the header unchanged.
     */
    public void setCommand(byte[] command) {
        if(command != null && command.length >= 4) {
            System.arraycopy(command,0,this.command,0,4);
        }
    }

    public static final Creator<ApduL2Send> CREATOR = new Creator<ApduL2Send>() {
        @Override
        public ApduL2Send createFromParcel(Parcel in) {
            return new ApduL2Send(in);
        }

        @Override
        public ApduL2Send[] newArray(int size) {
            return new ApduL2Send[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(command);
        dest.writeInt(lc);
        dest.writeByteArray(dataIn);
        dest.writeInt(le);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getCommand() {
        return command;
    }

    public byte[] getDataIn() {
        return dataIn;
    }

    public int getLc() {
        return lc;
    }

    public int getLe() {
        return le;
    }

    public void setDataIn(byte[] dataIn) {
        this.dataIn = dataIn;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public void setLe(int le) {
        this.le = le;
    }
}
