/*
 * Holds an index, a RID and a serial number for Parcel transfer; writeToParcel emits index, RID
 * and SN in that order, and CREATOR reads them back through the setters in the same order.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoverCert implements Parcelable {

    byte ucIndex;  //索引
    byte[] auRID;  //RID
    byte[] auSN;   //回收证书的序列号

    public static final Creator<RecoverCert> CREATOR = new Creator<RecoverCert>() {

        @Override
        public RecoverCert createFromParcel(Parcel source) {
            RecoverCert recoverCert = new RecoverCert();
            recoverCert.setIndex(source.readByte());
            // createByteArray gives null where a null array was written, so a missing RID or SN
            // stays null on the receiving side.
            recoverCert.setRID(source.createByteArray());
            recoverCert.setSN(source.createByteArray());
            return recoverCert;
        }

        @Override
        public RecoverCert[] newArray(int i) {
            return new RecoverCert[i];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(ucIndex);
        dest.writeByteArray(auRID);
        dest.writeByteArray(auSN);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getIndex() {
        return ucIndex;
    }

    public byte[] getRID() { return auRID; }

    public byte[] getSN() {
        return auSN;
    }


    public void setIndex(byte ucIndex) {
        this.ucIndex = ucIndex;
    }

    /**
     * Stores the caller's array by reference without copying, so later changes to it show through
     * getRID.
     */
    public void setRID(byte[] auRID) {
        this.auRID = auRID;
    }

    public void setSN(byte[] auSN) {
        this.auSN = auSN;
    }

}
