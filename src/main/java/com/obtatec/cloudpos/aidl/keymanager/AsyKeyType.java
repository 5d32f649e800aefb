/*
 * Names the asymmetric key kinds (SM2, RSA and ECC), each with a numeric code, and sends them
 * across a Parcel as the constant name, which is read back with valueOf.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum AsyKeyType implements Parcelable {

    ASY_KEY_TYPE_SM2(1),
    ASY_KEY_TYPE_RSA(2),
    ASY_KEY_TYPE_ECC(3);
    int type;

    AsyKeyType(int type) {
        this.type = type;
    }

    /**
     * The numeric code is not carried in the Parcel; only the name crosses, and the code comes
     * from the receiver's enum.
     */
    public int getType(){
        return type;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AsyKeyType> CREATOR = new Creator<AsyKeyType>() {

        @Override
        public AsyKeyType createFromParcel(Parcel source) {
            return AsyKeyType.valueOf(source.readString());
        }

        @Override
        public AsyKeyType[] newArray(int size) {
            return new AsyKeyType[size];
        }
    };
}
