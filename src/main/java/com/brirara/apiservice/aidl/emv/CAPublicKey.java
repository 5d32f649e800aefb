/*
 * Carries a certification authority public key between processes as a Parcelable value with no
 * checks of its own. The parcel holds no field names, so writeToParcel and readFromParcel must
 * keep the same order of two single bytes and five byte arrays. CREATOR rebuilds the object
 * through the protected constructor, which calls readFromParcel. EMVEventHandler sends it as an
 * argument of onVerifyOfflinePin.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A certification authority public key given to the EMV kernel (index, RID, modulus, exponent, hash and its flag, expiry date).
 */
public class CAPublicKey implements Parcelable {
    private byte ucIndex;
    private byte[] auRid;
    private byte[] auMod;
    private byte[] auExp;
    private byte[] auHash;
    private byte ucHashFlag;
    private byte[] auExpDate;

    public CAPublicKey() {
    }

    /**
     * Used only by CREATOR; it leaves every field as read from the parcel.
     */
    protected CAPublicKey(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcel code looks up this static field by name to rebuild the object; EMVEventHandler.Stub
     * calls createFromParcel on it directly.
     */
    public static final Creator<CAPublicKey> CREATOR = new Creator<CAPublicKey>() {
        @Override
        public CAPublicKey createFromParcel(Parcel in) {
            return new CAPublicKey(in);
        }

        @Override
        public CAPublicKey[] newArray(int size) {
            return new CAPublicKey[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        ucIndex = in.readByte();
        // A null array written by writeByteArray comes back as null here, so null fields survive
        // the round trip.
        auRid = in.createByteArray();
        auMod = in.createByteArray();
        auExp = in.createByteArray();
        auHash = in.createByteArray();
        ucHashFlag = in.readByte();
        auExpDate = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing readFromParcel in the same way shifts every later
        // field on the reading side.
        dest.writeByte(ucIndex);
        dest.writeByteArray(auRid);
        dest.writeByteArray(auMod);
        dest.writeByteArray(auExp);
        dest.writeByteArray(auHash);
        dest.writeByte(ucHashFlag);
        dest.writeByteArray(auExpDate);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public byte getIndex() {
        return ucIndex;
    }

    public void setIndex(byte ucIndex) {
        this.ucIndex = ucIndex;
    }

    public byte[] getRid() {
        // The stored array is returned as is, so writes to it by the caller change this key.
        return auRid;
    }

    public void setRid(byte[] auRid) {
        this.auRid = auRid;
    }

    public byte[] getMod() {
        return auMod;
    }

    public void setMod(byte[] auMod) {
        this.auMod = auMod;
    }

    public byte[] getExp() {
        return auExp;
    }

    public void setExp(byte[] auExp) {
        this.auExp = auExp;
    }

    public byte[] getHash() {
        return auHash;
    }

    public void setHash(byte[] auHash) {
        this.auHash = auHash;
    }

    public byte getHashFlag() {
        return ucHashFlag;
    }

    public void setHashFlag(byte ucHashFlag) {
        this.ucHashFlag = ucHashFlag;
    }

    public byte[] getExpDate() {
        return auExpDate;
    }

    public void setExpDate(byte[] auExpDate) {
        this.auExpDate = auExpDate;
    }
}
