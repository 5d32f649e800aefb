package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The screen dim duration information.
 */
public class ScreenDimDurationInfo implements Parcelable {

    /**
     * Reads mode and then ms, the same order writeToParcel writes them; both sides must stay in
     * step.
     */
    public static final Creator<ScreenDimDurationInfo> CREATOR = new Creator<ScreenDimDurationInfo>() {

        @Override
        public ScreenDimDurationInfo createFromParcel(Parcel source) {
            ScreenDimDurationInfo info = new ScreenDimDurationInfo();
            info.setMode(source.readInt());
            info.setMs(source.readInt());
            return info;
        }

        @Override
        public ScreenDimDurationInfo[] newArray(int size) {
            return new ScreenDimDurationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two ints in fixed order: mode first, then the duration in milliseconds, for example 1 then
     * 30000 for thirty seconds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(ms);
    }

    /**
     * Overwrites both fields in place using the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        mode = source.readInt();
        ms = source.readInt();
    }

    /**
     * The screen dim duration mode.
     */
    private int mode;
    /**
     * The screen dim duration time(millisecond).
     */
    private int ms;

    /**
     * Gets the screen dim duration mode.
     *
     * @return the screen dim duration mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the screen dim duration time(millisecond).
     *
     * @return the screen dim duration time(millisecond)
     */
    public int getMs() {
        return ms;
    }

    /**
     * Sets the screen dim duration mode.
     *
     * @param mode The screen dim duration mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the screen dim duration time(millisecond).
     *
     * @param ms The screen dim duration time(millisecond)
     */
    public void setMs(int ms) {
        this.ms = ms;
    }
}
