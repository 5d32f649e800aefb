/*
 * Holds a region id and a number as two ints. They are parcelled as full ints but flattened by
 * getBytes into two 16-bit values. The fields are public and deprecated, so callers may reach them
 * directly or through the accessors.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class KAPId implements Parcelable {

    /**
     * Region ID
     */
    @Deprecated
    public int regionId;

    /**
     * KAP Number
     */
    @Deprecated
    public int kapNum;

    public KAPId(int regionId, int kapNum) {
        this.regionId = regionId;
        this.kapNum = kapNum;
    }

    /**
     * Leaves both ids 0. KeyHandle's default and two-argument constructors build their KAPId this
     * way.
     */
    public KAPId() {

    }

    /**
     * Reads regionId and then kapNum, matching writeToParcel.
     */
    protected KAPId(Parcel in) {
        this.regionId = in.readInt();
        this.kapNum = in.readInt();
    }

    public static final Creator<KAPId> CREATOR = new Creator<KAPId>() {
        @Override
        public KAPId createFromParcel(Parcel in) {
            return new KAPId(in);
        }

        @Override
        public KAPId[] newArray(int size) {
            return new KAPId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(regionId);
        parcel.writeInt(kapNum);
    }

    /**
     * The short casts keep only the low 16 bits. A regionId of 0x12345 is sent as 0x2345, and
     * 65535 becomes -1 as a short.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(ByteUtil.getBytes((short) regionId), ByteUtil.getBytes((short) kapNum));
    }

    public int getKapNum() {
        return kapNum;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setKapNum(int kapNum) {
        this.kapNum = kapNum;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
