package com.brirara.apiservice.extension.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Terminal unique serial number answer: terminal type, TUSN and its MAC.
 */
public class TusnData implements Parcelable {
    private int terminalType;
    private String tusn;
    private String mac;

    public TusnData() {
    }

    protected TusnData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<TusnData> CREATOR = new Creator<TusnData>() {
        @Override
        public TusnData createFromParcel(Parcel in) {
            return new TusnData(in);
        }

        @Override
        public TusnData[] newArray(int size) {
            return new TusnData[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        terminalType = in.readInt();
        tusn = in.readString();
        mac = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(terminalType);
        dest.writeString(tusn);
        dest.writeString(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
