/*
 * Names the purposes a DUKPT key may serve, with AES purposes coded 0x01 to 0x0A and DES purposes
 * coded 0x0F to 0x14; getUsage returns the code. Parceling writes only the constant name and reads
 * it back through valueOf.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum KeyUsage implements Parcelable {

    DUKPT_AES_USE_PEK(0x01),
    DUKPT_AES_USE_PIN_KEY(0x02),
    DUKPT_AES_USE_MSG_GEN(0x03),
    DUKPT_AES_USE_MSG_VERIFY(0x04),
    DUKPT_AES_USE_MSG_BOTH(0x05),
    DUKPT_AES_USE_DATA_ENC(0x06),
    DUKPT_AES_USE_DATA_DEC(0x07),
    DUKPT_AES_USE_DATA_BOTH(0x08),
    DUKPT_AES_USE_KEY_ENC_KEY(0x09),
    DUKPT_AES_USE_DERIVED_KEY(0x0A),
    /**
     * DES codes start at 0x0F, which leaves 0x0B to 0x0E unassigned.
     */
    DUKPT_DES_USE_DERIVED_KEY(0x0F),
    DUKPT_DES_USE_PIN_KEY(0x10),
    DUKPT_DES_USE_MAC_REQ(0x11),
    DUKPT_DES_USE_MAC_RESPON(0x12),
    DUKPT_DES_USE_DATA_REQ(0x13),
    DUKPT_DES_USE_DATA_RESPON(0x14)
    ;

    int keyUsage;

    KeyUsage(int usage){
        keyUsage = usage;
    }

    public static final Creator<KeyUsage> CREATOR = new Creator<KeyUsage>() {
        @Override
        public KeyUsage createFromParcel(Parcel in) {
            return KeyUsage.valueOf(in.readString());
        }

        @Override
        public KeyUsage[] newArray(int size) {
            return new KeyUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Renaming a constant changes this wire value, so a peer that still uses the old name
        // fails in valueOf.
        dest.writeString(name());
    }

    public int getUsage(){
        return keyUsage;
    }
}
