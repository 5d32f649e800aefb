/*
 * Lists modes A to E, coded 0x00 to 0x04, plus MODE_NULL, and ships a mode across Binder as its
 * constant name.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum Tr31Mode implements Parcelable {
    /**
     * MODE_NULL and MODE_A share code 0x00, so getType cannot tell them apart; only the parcelled
     * name keeps them distinct.
     */
    MODE_NULL(0x00),
    MODE_A(0x00),
    MODE_B(0x01),
    MODE_C(0x02),
    MODE_D(0x03),
    MODE_E(0x04),
    
    ;

    int mode;

     Tr31Mode(int mode) {
        this.mode = mode;
    }

    public static final Creator<Tr31Mode> CREATOR = new Creator<Tr31Mode>() {
        @Override
        public Tr31Mode createFromParcel(Parcel in) {
            return Tr31Mode.valueOf(in.readString());
        }

        @Override
        public Tr31Mode[] newArray(int size) {
            return new Tr31Mode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public int getType(){
        return  mode;
    }
}
