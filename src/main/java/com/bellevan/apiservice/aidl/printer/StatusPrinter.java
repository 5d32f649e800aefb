/*
 * Carries a printer status snapshot across a Binder call as a Parcelable. writeToParcel flattens
 * the four fields as ints, and both CREATOR (which builds new objects) and readFromParcel (which
 * refills an existing one) read them back in the same order. Booleans travel as 1 or 0 and come
 * back true for any nonzero int. Both methods must agree on field count and order, so a new field
 * has to be added to both, at the same position.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Printer status as the service answers it: gray level, paper present, head temperature, low battery.
 */
public class StatusPrinter implements Parcelable {
    private int mGray;
    private boolean mIsHavePaper;
    private int mTemperature;
    private boolean mIsLowBaterry;

    public StatusPrinter() {
    }

    /**
     * Used by CREATOR; it delegates so that creating an object and refilling one share a single
     * read sequence.
     */
    protected StatusPrinter(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StatusPrinter> CREATOR = new Creator<StatusPrinter>() {
        @Override
        public StatusPrinter createFromParcel(Parcel in) {
            return new StatusPrinter(in);
        }

        @Override
        public StatusPrinter[] newArray(int size) {
            return new StatusPrinter[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy fills the caller's object
     * with the service's answer through it.
     */
    public void readFromParcel(Parcel in) {
        mGray = in.readInt();
        // A nonzero int gives true, and writeToParcel only ever sends 1 or 0.
        mIsHavePaper = in.readInt() != 0;
        mTemperature = in.readInt();
        // The fourth int is the last one written, so this read has to stay last.
        mIsLowBaterry = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGray);
        dest.writeInt(mIsHavePaper ? 1 : 0);
        dest.writeInt(mTemperature);
        dest.writeInt(mIsLowBaterry ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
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

    public boolean getmIsLowBaterry() {
        return mIsLowBaterry;
    }

    public void setmIsLowBaterry(boolean mIsLowBaterry) {
        this.mIsLowBaterry = mIsLowBaterry;
    }
}
