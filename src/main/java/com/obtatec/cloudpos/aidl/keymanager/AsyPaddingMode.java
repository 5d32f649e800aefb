/*
 * Selects the padding for asymmetric operations: none, or PKCS#1 style with zero, 0xFF or random
 * filler bytes. Each choice has a numeric mode.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum AsyPaddingMode implements Parcelable {
    /**
     * 不使用对齐
     */
    NO_PADDING(0),

    /**
     * PKCS#1对齐(填充数据为0)
     */
    PKCS1_PADDING_ZERO(1),

    /**
     * PKCS#1对齐(填充数据为FF)
     */
    PKCS1_PADDING_FF(2),

    /**
     * PKCS#1对齐(随机填充数据)
     */
    PKCS1_PADDING_RANDOM(3);

    int mode;

    AsyPaddingMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the constant name is written. The receiver's valueOf must know the same name, and
        // it takes the mode number from its own enum table.
        out.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AsyPaddingMode> CREATOR = new Parcelable.Creator<AsyPaddingMode>() {
        public AsyPaddingMode createFromParcel(Parcel source) {
            return AsyPaddingMode.valueOf(source.readString());
        }

        public AsyPaddingMode[] newArray(int size) {
            return new AsyPaddingMode[size];
        }
    };
}
