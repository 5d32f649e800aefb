/*
 * Carries one int code across binder calls. writeToParcel stores only that int, and the Parcel
 * constructor, reached through CREATOR, reads it back, so a value of 3 sent by one side arrives as
 * 3 on the other.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable BlockMode choice, carried as the int code the service defines.
 */
public class BlockMode implements Parcelable {
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int value;

    public BlockMode() {
    }

    public BlockMode(int value) {
        this.value = value;
    }

    protected BlockMode(Parcel in) {
        value = in.readInt();
    }

    public static final Creator<BlockMode> CREATOR = new Creator<BlockMode>() {
        @Override
        public BlockMode createFromParcel(Parcel in) {
            return new BlockMode(in);
        }

        @Override
        public BlockMode[] newArray(int size) {
            return new BlockMode[size];
        }
    };

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
