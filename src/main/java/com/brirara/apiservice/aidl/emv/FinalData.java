/*
 * Holds the application a kernel finally selected and carries it across a binder as a Parcelable.
 * writeToParcel emits the AID bytes, then the PID bytes, then one kernel byte, and readFromParcel
 * reads them back in that same order. The Parcel constructor reads through readFromParcel too. The
 * accessors store and return the byte arrays by reference and make no copies.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Application the kernel finally selected: AID, PID and the kernel that runs it.
 */
public class FinalData implements Parcelable {
    /**
     * Written with writeByteArray and read back with createByteArray, so a null array comes back
     * as null rather than as an empty array.
     */
    private byte[] auAID;
    private byte[] auPID;
    private byte ucKernelID;

    public FinalData() {
    }

    /**
     * Delegates to readFromParcel so that CREATOR and the proxy's fill-in path share one read
     * order; a change to the field order must be made in both readFromParcel and writeToParcel.
     */
    protected FinalData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Used by Parcel readers to rebuild an instance; newArray only allocates the slots and leaves
     * each one null.
     */
    public static final Creator<FinalData> CREATOR = new Creator<FinalData>() {
        @Override
        public FinalData createFromParcel(Parcel in) {
            return new FinalData(in);
        }

        @Override
        public FinalData[] newArray(int size) {
            return new FinalData[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        auAID = in.createByteArray();
        auPID = in.createByteArray();
        ucKernelID = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(auAID);
        dest.writeByteArray(auPID);
        dest.writeByte(ucKernelID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getAID() {
        return auAID;
    }

    public void setAID(byte[] auAID) {
        this.auAID = auAID;
    }

    public byte[] getPID() {
        return auPID;
    }

    public void setPID(byte[] auPID) {
        this.auPID = auPID;
    }

    public byte getKernelID() {
        return ucKernelID;
    }

    public void setKernelID(byte ucKernelID) {
        this.ucKernelID = ucKernelID;
    }
}
