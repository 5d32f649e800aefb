/*
 * Carries a cardholder verification request between processes as a Parcelable value. It holds
 * three single bytes followed by one byte array, written and read in that same order. CREATOR
 * rebuilds it through the protected constructor. EMVEventHandler passes it as the argument of
 * onCardHolderVerify.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cardholder verification method the kernel asks for: CVM code, PIN tries left, certificate type and number.
 */
public class CVMMethod implements Parcelable {
    private byte ucCVM;
    private byte ucPINTimes;
    private byte ucCertType;
    private byte[] auCertNo;

    public CVMMethod() {
    }

    protected CVMMethod(Parcel in) {
        // Shares readFromParcel with in-place reuse, so both paths read the fields the same way.
        readFromParcel(in);
    }

    public static final Creator<CVMMethod> CREATOR = new Creator<CVMMethod>() {
        @Override
        public CVMMethod createFromParcel(Parcel in) {
            return new CVMMethod(in);
        }

        @Override
        public CVMMethod[] newArray(int size) {
            return new CVMMethod[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // The three bytes come first, in this order; a change here must be matched in
        // writeToParcel.
        ucCVM = in.readByte();
        ucPINTimes = in.readByte();
        ucCertType = in.readByte();
        auCertNo = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null auCertNo is written as a null array and read back as null.
        dest.writeByte(ucCVM);
        dest.writeByte(ucPINTimes);
        dest.writeByte(ucCertType);
        dest.writeByteArray(auCertNo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence zero.
        return 0;
    }

    public byte getCVM() {
        return ucCVM;
    }

    public void setCVM(byte ucCVM) {
        this.ucCVM = ucCVM;
    }

    public byte getPINTimes() {
        return ucPINTimes;
    }

    public void setPINTimes(byte ucPINTimes) {
        this.ucPINTimes = ucPINTimes;
    }

    public byte getCertType() {
        return ucCertType;
    }

    public void setCertType(byte ucCertType) {
        this.ucCertType = ucCertType;
    }

    public byte[] getCertNo() {
        // Returns the stored array itself, not a copy.
        return auCertNo;
    }

    public void setCertNo(byte[] auCertNo) {
        this.auCertNo = auCertNo;
    }
}
