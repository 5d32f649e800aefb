/*
 * Bundles a RID, a key index, public key bytes and an expiry so they can pass through a Parcel.
 * The wire order is RID, index, key, expiry. writeToParcel and CREATOR must follow that order
 * exactly, because Parcel fields carry no names and any swap shifts every later read.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class SMCAPublicKey implements Parcelable {

    byte[] auRid;       // RID
    byte ucIndex;       // CAPK Index
    byte[] auPubKey;    // 公钥
    byte[] auExpDate;   // 公钥有效期

    public static final Creator<SMCAPublicKey> CREATOR = new Creator<SMCAPublicKey>() {

        @Override
        public SMCAPublicKey createFromParcel(Parcel source) {
            SMCAPublicKey capk = new SMCAPublicKey();
            capk.setRid(source.createByteArray());
            capk.setIndex(source.readByte());
            capk.setPubKey(source.createByteArray());
            capk.setExpDate(source.createByteArray());
            return capk;
        }

        @Override
        public SMCAPublicKey[] newArray(int i) {
            return new SMCAPublicKey[i];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(auRid);
        dest.writeByte(ucIndex);
        dest.writeByteArray(auPubKey);
        dest.writeByteArray(auExpDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getExpDate() {
        return auExpDate;
    }

    public byte getIndex() {
        return ucIndex;
    }

    public byte[] getPubKey() {
        return auPubKey;
    }

    public byte[] getRid() {
        return auRid;
    }


    public void setExpDate(byte[] auExpDate) {
        this.auExpDate = auExpDate;
    }

    public void setIndex(byte ucIndex) {
        this.ucIndex = ucIndex;
    }

    /**
     * Arrays are kept by reference, so the caller and this object share the same key bytes.
     */
    public void setPubKey(byte[] auPubKey) {
        this.auPubKey = auPubKey;
    }

    public void setRid(byte[] auRid) {
        this.auRid = auRid;
    }

}
