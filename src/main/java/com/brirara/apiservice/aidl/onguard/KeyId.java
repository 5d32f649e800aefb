/*
 * Identifies a key by three ints, regionId, kapNum and keyIndex, and is nested as a Parcelable
 * inside the config classes of this package. It flattens to three ints in a fixed order.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyId implements Parcelable {

    private int regionId;
    private int kapNum;
    private int keyIndex;

    /**
     * Leaves all three ints at 0.
     */
    public KeyId() {
    }

    public KeyId(int regionId, int kapNum, int keyIndex) {
        this.regionId = regionId;
        this.kapNum = kapNum;
        this.keyIndex = keyIndex;
    }

    /**
     * Reads regionId, kapNum and keyIndex in write order. All three are ints, so a mismatched
     * order would only show as wrong values, for example regionId 1 and kapNum 2 arriving swapped.
     */
    protected KeyId(Parcel in) {
        regionId = in.readInt();
        kapNum = in.readInt();
        keyIndex = in.readInt();
    }

    public static final Creator<KeyId> CREATOR = new Creator<KeyId>() {
        @Override
        public KeyId createFromParcel(Parcel in) {
            return new KeyId(in);
        }

        @Override
        public KeyId[] newArray(int size) {
            return new KeyId[size];
        }
    };

    public int getKapNum() {
        return kapNum;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setKapNum(int kapNum) {
        this.kapNum = kapNum;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regionId);
        dest.writeInt(kapNum);
        dest.writeInt(keyIndex);
    }
}
