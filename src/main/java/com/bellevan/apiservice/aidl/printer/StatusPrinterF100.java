/*
 * Parcels a three-field printer status: writeToParcel sends gray, paper and temperature as ints,
 * with the paper flag as 1 or 0, and CREATOR or readFromParcel read them back in that order. Its
 * layout is StatusPrinter's without the trailing low-battery int. The two classes therefore don't
 * line up, and both ends of a call must use the same one.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Printer status as the F100 service answers it: gray level, paper present, head temperature.
 */
public class StatusPrinterF100 implements Parcelable {
    private int mGray;
    private boolean mIsHavePaper;
    private int mTemperature;

    public StatusPrinterF100() {
    }

    protected StatusPrinterF100(Parcel in) {
        // Shares readFromParcel with in-place refills, so the read order lives in one place.
        readFromParcel(in);
    }

    public static final Creator<StatusPrinterF100> CREATOR = new Creator<StatusPrinterF100>() {
        @Override
        public StatusPrinterF100 createFromParcel(Parcel in) {
            return new StatusPrinterF100(in);
        }

        @Override
        public StatusPrinterF100[] newArray(int size) {
            return new StatusPrinterF100[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy fills the caller's object
     * with the service's answer through it.
     */
    public void readFromParcel(Parcel in) {
        mGray = in.readInt();
        // Any nonzero int reads as true; 1 or 0 is what gets written.
        mIsHavePaper = in.readInt() != 0;
        mTemperature = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGray);
        dest.writeInt(mIsHavePaper ? 1 : 0);
        dest.writeInt(mTemperature);
    }

    @Override
    public int describeContents() {
        // 0 because nothing here is a file descriptor.
        return 0;
    }

    public int getmGray() {
        return mGray;
    }

    public void setmGray(int mGray) {
        this.mGray = mGray;
    }

    public boolean getmIsHavePaper() {
        return mIsHavePaper;
    }

    public void setmIsHavePaper(boolean mIsHavePaper) {
        this.mIsHavePaper = mIsHavePaper;
    }

    public int getmTemperature() {
        return mTemperature;
    }

    public void setmTemperature(int mTemperature) {
        this.mTemperature = mTemperature;
    }
}
