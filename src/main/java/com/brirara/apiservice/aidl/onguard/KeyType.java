/*
 * Moves one int code through a Parcel: the write side stores the int, and CREATOR rebuilds a
 * KeyType whose value equals what was written.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable KeyType choice, carried as the int code the service defines.
 */
public class KeyType implements Parcelable {
    /**
     * The only field and the only thing parceled; the empty constructor leaves it at 0.
     */
    private int value;

    public KeyType() {
    }

    public KeyType(int value) {
        this.value = value;
    }

    protected KeyType(Parcel in) {
        value = in.readInt();
    }

    /**
     * Looked up by name during unparceling; newArray only allocates an array of nulls.
     */
    public static final Creator<KeyType> CREATOR = new Creator<KeyType>() {
        @Override
        public KeyType createFromParcel(Parcel in) {
            return new KeyType(in);
        }

        @Override
        public KeyType[] newArray(int size) {
            return new KeyType[size];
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
