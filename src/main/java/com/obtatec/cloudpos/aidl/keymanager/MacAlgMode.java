/*
 * Enumerates MAC algorithm choices, each with a code from 0x12 to 0x16 that getMode returns. A
 * choice is parcelled as its constant name, so the code itself never crosses the Binder boundary.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum MacAlgMode implements Parcelable{

    MAC_ALG_ANSI_X99CBC_MODE(0x12),
    MAC_ALG_ANSI_X99ECB_MODE(0x13),
    MAC_ALG_EMV2000(0x14),
    MAC_ALG_CUP(0x15),
    MAC_ALG_ANSI_X919(0x16)
    ;

    int mode;

    MacAlgMode(int mode){
        this.mode = mode;
    }

    public static final Creator<MacAlgMode> CREATOR = new Creator<MacAlgMode>() {
        @Override
        public MacAlgMode createFromParcel(Parcel in) {
            // A name unknown to this enum makes valueOf throw IllegalArgumentException.
            return MacAlgMode.valueOf(in.readString());
        }

        @Override
        public MacAlgMode[] newArray(int size) {
            return new MacAlgMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public int getMode(){
        return mode;
    }
}
