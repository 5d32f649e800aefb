/*
 * Identifies the symmetric algorithm family (DES, AES or SM4) plus a default choice coded 0x00. A
 * value crosses Binder as its constant name, and getType gives the numeric code.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum  SymAlgType implements Parcelable {
    SYM_ALG_TYPE_DEFAULT(0x00),
    SYM_ALG_TYPE_DES(0x01),
    SYM_ALG_TYPE_AES(0x02),
    SYM_ALG_TYPE_SM4(0x03),

    ;

    int type;

    private  SymAlgType(int type){
        this.type = type;
    }

    public static final Creator<SymAlgType> CREATOR = new Creator<SymAlgType>() {
        @Override
        public SymAlgType createFromParcel(Parcel in) {
            return SymAlgType.valueOf(in.readString());
        }

        @Override
        public SymAlgType[] newArray(int size) {
            return new SymAlgType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createFromParcel, which rebuilds the constant from this string.
        dest.writeString(this.name());
    }

    public int getType() {
        return type;
    }

}
