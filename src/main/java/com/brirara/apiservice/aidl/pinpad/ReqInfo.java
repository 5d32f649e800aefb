/*
 * Carries three byte arrays across Binder as a Parcelable. The Parcel constructor delegates to
 * readFromParcel, so the read order is defined in one place and must match the three writes in
 * writeToParcel.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqInfo implements Parcelable {
    private byte[] R1;
    private byte[] terminalCrt;
    private byte[] terminalCrt_E;

    protected ReqInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(R1);
        dest.writeByteArray(terminalCrt);
        dest.writeByteArray(terminalCrt_E);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqInfo> CREATOR = new Creator<ReqInfo>() {
        @Override
        public ReqInfo createFromParcel(Parcel in) {
            return new ReqInfo(in);
        }

        @Override
        public ReqInfo[] newArray(int size) {
            return new ReqInfo[size];
        }
    };

    public ReqInfo() {
    }

    /**
     * Also refills an existing instance. An array written as null comes back null, and a
     * default-constructed instance starts with all three arrays null.
     */
    public void readFromParcel(Parcel in) {
        R1 = in.createByteArray();
        terminalCrt = in.createByteArray();
        terminalCrt_E = in.createByteArray();
    }

    public byte[] getR1() {
        return R1;
    }

    public byte[] getTerminalCrt() {
        return terminalCrt;
    }

    public byte[] getTerminalCrt_E() {
        return terminalCrt_E;
    }

    public void setR1(byte[] r1) {
        this.R1 = r1;
    }

    public void setTerminalCrt(byte[] terminalCrt) {
        this.terminalCrt = terminalCrt;
    }

    public void setTerminalCrt_E(byte[] terminalCrt_E) {
        this.terminalCrt_E = terminalCrt_E;
    }

}
