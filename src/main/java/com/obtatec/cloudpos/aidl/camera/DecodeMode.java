/*
 * Defines the three barcode decode modes, each with the integer code that DecodeParameter stores.
 * A mode crosses a Parcel as its constant name, so both sides must share the same constant names.
 */
package com.obtatec.cloudpos.aidl.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 模式定义
 */
public enum DecodeMode implements Parcelable {
    /**
     * 默认模式
     */
    MODE_DEFAULT(-1),
    /**
     * 单次扫码
     */
    MODE_SINGLE_SCAN_CODE(0),
    /**
     * 连扫
     */
    MODE_CONTINUE_SCAN_CODE(1);


    /**
     * The integer sent to the scanner through DecodeParameter: -1 for default, 0 for single scan,
     * 1 for continuous scan.
     */
    int mode;

    DecodeMode(int mode){
        this.mode=mode;
    }

    public static final Parcelable.Creator <DecodeMode> CREATOR = new Parcelable.Creator <DecodeMode>() {
        @Override
        public DecodeMode createFromParcel(Parcel in) {
            // Rebuilds the constant from the name written by writeToParcel; a name with no
            // matching constant makes valueOf throw IllegalArgumentException.
            return DecodeMode.valueOf(in.readString());
        }

        @Override
        public DecodeMode[] newArray(int size) {
            return new DecodeMode[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMode() {
        return mode;
    }
}
