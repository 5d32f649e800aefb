/*
 * Names the three KCV verification modes (encrypt zero, encrypt SN, CMAC), each holding a numeric
 * code returned by getMode. As with the other enums here, a constant crosses a Parcel as its name
 * and is restored with valueOf, so the numeric code is not parceled.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum KCVVerifyMode implements Parcelable{
    /**
     * encrypt zero
     */
    KCV_ENCRYPT_ZERO(0) ,
    /**
     * encrypt sn
     */
    KCV_ENCRYPT_SN(1),
    /**
     * CMAC
     */
    KCV_ENCRYPT_CMAC(2);

    int mode;
    KCVVerifyMode(int mode){
        this.mode = mode;
    }

    public static final Creator<KCVVerifyMode> CREATOR = new Creator<KCVVerifyMode>() {

        @Override
        public KCVVerifyMode createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name this side does not define.
            return KCVVerifyMode.valueOf(source.readString());
        }

        @Override
        public KCVVerifyMode[] newArray(int size) {
            return new KCVVerifyMode[size];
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
