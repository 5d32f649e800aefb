/*
 * Holds two on/off settings and passes them across Binder, packing each boolean into one byte.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class PinpadCfg implements Parcelable {

    /**
     * One instance shared by every user of this constant, with enter-key-clear on and key tone
     * off. Because the class has setters, changing this instance changes it for all of those
     * users.
     */
    public static final PinpadCfg DEFAULT_PINPAD_CFG = new PinpadCfg(true, false);

    private boolean enterKeyClearDisplay;
    private boolean enableKeyTone;

    public PinpadCfg(boolean enterKeyClearDisplay, boolean enableKeyTone) {
        this.enterKeyClearDisplay = enterKeyClearDisplay;
        this.enableKeyTone = enableKeyTone;
    }

    protected PinpadCfg(Parcel in) {
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0, so a round
        // trip keeps each value. The order, enterKeyClearDisplay then enableKeyTone, must match on
        // both sides.
        this.enterKeyClearDisplay = in.readByte() != 0;
        this.enableKeyTone = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enterKeyClearDisplay ? 1 : 0));
        dest.writeByte((byte) (this.enableKeyTone ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PinpadCfg> CREATOR = new Parcelable.Creator<PinpadCfg>() {
        @Override
        public PinpadCfg createFromParcel(Parcel source) {
            return new PinpadCfg(source);
        }

        @Override
        public PinpadCfg[] newArray(int size) {
            return new PinpadCfg[size];
        }
    };

    public boolean isEnableKeyTone() {
        return enableKeyTone;
    }

    public boolean isEnterKeyClearDisplay() {
        return enterKeyClearDisplay;
    }

    public void setEnableKeyTone(boolean enableKeyTone) {
        this.enableKeyTone = enableKeyTone;
    }

    public void setEnterKeyClearDisplay(boolean enterKeyClearDisplay) {
        this.enterKeyClearDisplay = enterKeyClearDisplay;
    }
}
