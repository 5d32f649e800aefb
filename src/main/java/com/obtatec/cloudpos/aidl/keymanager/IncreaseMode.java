/*
 * Lists the three DUKPT key increase modes (null, before, after), each holding a numeric code
 * returned by getMode. Constants travel through a Parcel as their name and are restored with
 * valueOf, so renaming one breaks exchange with a peer still using the old name.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum IncreaseMode  implements Parcelable {
    /**
     * Dukpt key increase null
     */
    INCREASE_MODE_NULL(0),
    /**
     * Dukpt key increase before
     */
    INCREASE_MODE_BEFORE(1),
    /**
     * Dukpt key increase after
     */
    INCREASE_MODE_AFTER(2),
    ;

    int mode;
    IncreaseMode(int mode) {
        this.mode =mode;
    }

    public static final Parcelable.Creator<IncreaseMode> CREATOR = new Parcelable.Creator<IncreaseMode>() {

        @Override
        public IncreaseMode createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException when the name matches no constant on this
            // side.
            return IncreaseMode.valueOf(source.readString());
        }

        @Override
        public IncreaseMode[] newArray(int size) {
            return new IncreaseMode[size];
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

    public int getMode() {
        return mode;
    }

}
