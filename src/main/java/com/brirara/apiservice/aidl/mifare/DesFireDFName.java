/*
 * Holds one application entry made of a long aid, an int isoFileId and a String dfName, and
 * carries it across Binder calls as a Parcelable. The Parcel constructor delegates to
 * readFromParcel, which reads aid, isoFileId, then dfName, the same order writeToParcel writes
 * them.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireDFName implements Parcelable {

    private long aid;
    private String dfName;
    private int isoFileId;

    public DesFireDFName() {
    }

    /**
     * Called by CREATOR; reuses readFromParcel so the read order is defined in one place.
     */
    protected DesFireDFName(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(aid);
        out.writeInt(this.isoFileId);
        out.writeString(this.dfName);
    }

    /**
     * Public so AIDL-generated code can refill an existing object for out and inout parameters.
     * Parcel has no field tags, so reordering these reads without reordering writeToParcel would
     * misread every later value.
     */
    public void readFromParcel(Parcel in) {
        this.aid = in.readLong();
        this.isoFileId = in.readInt();
        this.dfName = in.readString();
    }

    /**
     * Android locates this field by name to rebuild instances received in a Parcel.
     */
    public static final Creator<DesFireDFName> CREATOR = new Creator<DesFireDFName>() {
        @Override
        public DesFireDFName createFromParcel(Parcel in) {
            return new DesFireDFName(in);
        }

        @Override
        public DesFireDFName[] newArray(int size) {
            return new DesFireDFName[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAid() {
        return aid;
    }

    public String getDfName() {
        return dfName;
    }

    public int getIsoFileId() {
        return isoFileId;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setDfName(String dfName) {
        this.dfName = dfName;
    }

    public void setIsoFileId(int isoFileId) {
        this.isoFileId = isoFileId;
    }
}
