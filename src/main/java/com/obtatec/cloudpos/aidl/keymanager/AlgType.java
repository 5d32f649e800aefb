/*
 * Lists the key algorithm families (symmetric, RSA and ECC), each tied to a numeric code, and
 * sends them across a Parcel by constant name.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum AlgType implements Parcelable {

    /**
     * 对称密钥算法
     */
    ALG_TYPE_SYM(1),

    /**
     * RSA算法
     */
    ALG_TYPE_RSA(2),

    /**
     * ECC算法
     */
    ALG_TYPE_ECC(3);

    int type;

    AlgType(int type) {
        this.type = type;
    }

    public int getType(){
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written, not the code. A renamed constant makes valueOf throw on a receiver
        // that still uses the old name.
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AlgType> CREATOR = new Parcelable.Creator<AlgType>() {

        public AlgType createFromParcel(Parcel source) {
            return AlgType.valueOf(source.readString());
        }

        public AlgType[] newArray(int size) {
            return new AlgType[size];
        }
    };
}
