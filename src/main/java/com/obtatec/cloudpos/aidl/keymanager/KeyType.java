/*
 * Lists the key kinds the key manager addresses, each paired with an integer code that getType
 * returns. Across a Binder call a constant travels as its name, so sender and receiver must share
 * the same constant names, while the integer codes never enter the parcel.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum KeyType implements Parcelable {

    KEY_TYPE_NULL(-1),
    KEY_TYPE_TMK(0),
    KEY_TYPE_FIXED_PEK(1),
    KEY_TYPE_FIXED_MAK(2),
    KEY_TYPE_FIXED_TDK(3),
    KEY_TYPE_PEK(4),
    KEY_TYPE_MAK(5),
    KEY_TYPE_TDK(6),
    KEY_TYPE_TLK(7),
    /**
     * Codes are not contiguous: 7 is followed by 14, so ordinal() and getType() give different
     * numbers.
     */
    KEY_TYPE_TEK(14),
    KEY_TYPE_DKEY(15),
    KEY_TYPE_PROCESS_KEY(17),
    KEY_TYPE_DAM_KEY(18),
    KEY_TYPE_DUKPT_DES_IPEK(22),
    KEY_TYPE_DUKPT_DES_BDK(23),
    KEY_TYPE_DUKPT_DES_KSN(24),
    KEY_TYPE_DUKPT_AES_BDK(25),
    KEY_TYPE_DUKPT_AES_IPEK(26),
    KEY_TYPE_DUKPT_AES_AES128(27),
    KEY_TYPE_DUKPT_AES_AES192(29),
    KEY_TYPE_DUKPT_AES_AES256(30),
    KEY_TYPE_DUKPT_AES_2TDES(31),
    KEY_TYPE_DUKPT_AES_3TDES(32),
    KEY_TYPE_ROOT(100),

    ;

    int type;

    KeyType(int type) {
        this.type = type;
    }

    public static final Creator<KeyType> CREATOR = new Creator<KeyType>() {
        @Override
        public KeyType createFromParcel(Parcel in) {
            // Enum.valueOf throws IllegalArgumentException if the name matches no constant here,
            // and NullPointerException if readString returned null.
            return KeyType.valueOf(in.readString());
        }

        @Override
        public KeyType[] newArray(int size) {
            return new KeyType[size];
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

    public int getType(){
        return type;
    }
}
