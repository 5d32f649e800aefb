/*
 * Selects between no padding (0) and PKCS#7 padding (1); getMode yields the number, while
 * parceling sends the constant name.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum SymPaddingMode implements Parcelable{
    NO_PADDING(0),
    PKCS7_PADDING(1),
    ;

    int mode;

    SymPaddingMode(int mode){
        this.mode = mode;
    }

    public static final Creator<SymPaddingMode> CREATOR = new Creator<SymPaddingMode>() {
        @Override
        public SymPaddingMode createFromParcel(Parcel in) {
            // readString must return a name written by writeToParcel; anything else makes valueOf
            // throw.
            return SymPaddingMode.valueOf(in.readString());
        }

        @Override
        public SymPaddingMode[] newArray(int size) {
            return new SymPaddingMode[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public int getMode() {
        return mode;
    }
}
