/*
 * Stores seven single-byte values (vendorId, type, subtype, versionMajor, versionMinor,
 * storageSize, protocol) and parcels them for Binder transfer. The Parcel constructor reads the
 * bytes back in the same fixed order that writeToParcel writes them; there is no readFromParcel,
 * so a parcelled instance is rebuilt only through CREATOR.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireVersionInfoHwsw implements Parcelable {

    private byte vendorId;
    private byte type;
    private byte subtype;
    private byte versionMajor;
    private byte versionMinor;
    private byte storageSize;
    private byte protocol;

    /**
     * Leaves every field at 0 until the setters fill it.
     */
    public DesFireVersionInfoHwsw() {
    }

    /**
     * Arguments follow the same order used in the parcel layout.
     */
    public DesFireVersionInfoHwsw(byte vendorId, byte type, byte subtype, byte versionMajor, byte versionMinor,
                           byte storageSize, byte protocol) {
        this.vendorId = vendorId;
        this.type = type;
        this.subtype = subtype;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.storageSize = storageSize;
        this.protocol = protocol;
    }

    /**
     * Each readByte consumes the next slot; swapping two lines here but not in writeToParcel would
     * silently exchange values, e.g. type and subtype.
     */
    protected DesFireVersionInfoHwsw(Parcel in) {
        this.vendorId = in.readByte();
        this.type = in.readByte();
        this.subtype = in.readByte();
        this.versionMajor = in.readByte();
        this.versionMinor = in.readByte();
        this.storageSize = in.readByte();
        this.protocol = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeByte(this.vendorId);
        out.writeByte(this.type);
        out.writeByte(this.subtype);
        out.writeByte(this.versionMajor);
        out.writeByte(this.versionMinor);
        out.writeByte(this.storageSize);
        out.writeByte(this.protocol);
    }

    /**
     * Found by readParcelable in DesFireVersionInfo when it rebuilds the hardware and software
     * blocks.
     */
    public static final Creator<DesFireVersionInfoHwsw> CREATOR = new Creator<DesFireVersionInfoHwsw>() {
        @Override
        public DesFireVersionInfoHwsw createFromParcel(Parcel parcel) {
            return new DesFireVersionInfoHwsw(parcel);
        }

        @Override
        public DesFireVersionInfoHwsw[] newArray(int size) {
            return new DesFireVersionInfoHwsw[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getProtocol() {
        return protocol;
    }

    /**
     * Java bytes are signed, so a stored 0x90 is returned as -112; mask with 0xFF to get 144.
     */
    public byte getStorageSize() {
        return storageSize;
    }

    public byte getSubtype() {
        return subtype;
    }

    public byte getType() {
        return type;
    }

    public byte getVendorId() {
        return vendorId;
    }

    public byte getVersionMajor() {
        return versionMajor;
    }

    public byte getVersionMinor() {
        return versionMinor;
    }

    public void setProtocol(byte protocol) {
        this.protocol = protocol;
    }

    public void setStorageSize(byte storageSize) {
        this.storageSize = storageSize;
    }

    public void setSubtype(byte subtype) {
        this.subtype = subtype;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setVendorId(byte vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersionMajor(byte versionMajor) {
        this.versionMajor = versionMajor;
    }

    public void setVersionMinor(byte versionMinor) {
        this.versionMinor = versionMinor;
    }

}
