/*
 * Groups two DesFireVersionInfoHwsw blocks (hardware and software) with uid and batchNumber byte
 * arrays and two single-byte production values, and moves them across Binder as one Parcelable.
 * writeToParcel nests each block with writeParcelable, and readFromParcel reads the two blocks
 * back with readParcelable before the arrays and bytes, in the same order.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireVersionInfo implements Parcelable {

    private DesFireVersionInfoHwsw hardware;
    private DesFireVersionInfoHwsw software;
    private byte[] uid;
    private byte[] batchNumber;
    private byte productionWeek;
    private byte productionYear;

    public DesFireVersionInfo() {
    }

    /**
     * Used by CREATOR; delegates to readFromParcel so there is a single read order.
     */
    protected DesFireVersionInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable stores the class name before the object, and a null block is written as
        // a null marker, so hardware or software may be left unset.
        out.writeParcelable(this.hardware, flags);
        out.writeParcelable(this.software, flags);
        // A null array is written as length -1 and comes back as null from createByteArray.
        out.writeByteArray(this.uid);
        out.writeByteArray(this.batchNumber);
        out.writeByte(this.productionWeek);
        out.writeByte(this.productionYear);
    }

    public void readFromParcel(Parcel in) {
        // The class loader lets Parcel instantiate the class named in the stream through its
        // CREATOR; hardware must be read before software to match the write order.
        this.hardware = in.readParcelable(DesFireVersionInfoHwsw.class.getClassLoader());
        this.software = in.readParcelable(DesFireVersionInfoHwsw.class.getClassLoader());
        // createByteArray allocates a new array of the stored length, e.g. a written 7-byte uid
        // comes back as a fresh 7-byte array.
        this.uid = in.createByteArray();
        this.batchNumber = in.createByteArray();
        this.productionWeek = in.readByte();
        this.productionYear = in.readByte();
    }

    public static final Creator<DesFireVersionInfo> CREATOR = new Creator<DesFireVersionInfo>() {
        @Override
        public DesFireVersionInfo createFromParcel(Parcel in) {
            return new DesFireVersionInfo(in);
        }

        @Override
        public DesFireVersionInfo[] newArray(int size) {
            return new DesFireVersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this object and in
     * the next parcel write.
     */
    public byte[] getBatchNumber() {
        return batchNumber;
    }

    public DesFireVersionInfoHwsw getHardware() {
        return hardware;
    }

    public byte getProductionWeek() {
        return productionWeek;
    }

    public byte getProductionYear() {
        return productionYear;
    }

    public DesFireVersionInfoHwsw getSoftware() {
        return software;
    }

    public byte[] getUid() {
        return uid;
    }

    public void setBatchNumber(byte[] batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setHardware(DesFireVersionInfoHwsw hardware) {
        this.hardware = hardware;
    }

    public void setProductionWeek(byte productionWeek) {
        this.productionWeek = productionWeek;
    }

    public void setProductionYear(byte productionYear) {
        this.productionYear = productionYear;
    }

    public void setSoftware(DesFireVersionInfoHwsw software) {
        this.software = software;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

}
