/*
 * Enumerates the two DUKPT key kinds, DES and AES, each holding a numeric code returned by
 * getType. A constant is parceled by its name and restored with valueOf, so the numeric code never
 * crosses the parcel.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum DukptKeyType implements Parcelable {
    /**
     * keyType DUKPT DES
     */
    DUKPT_KEY_DES(0),
    /**
     * keyType Dukpt AES
     *
     */
    DUKPT_KEY_AES(1);

    int type;

    DukptKeyType(int type) {
        this.type = type;
    }

    public static final Parcelable.Creator<DukptKeyType> CREATOR = new Parcelable.Creator<DukptKeyType>() {

        @Override
        public DukptKeyType createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for an unknown name, so both ends must share
            // the same constant names.
            return DukptKeyType.valueOf(source.readString());
        }

        @Override
        public DukptKeyType[] newArray(int size) {
            return new DukptKeyType[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

}
