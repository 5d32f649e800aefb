/*
 * Bundles the inputs for ECC key generation: a KeyHandle for the key's location, KeyCfg attributes
 * and an elliptic-curve group id. It crosses IPC as a Parcel with nested Parcelables and can be
 * flattened by getBytes into one byte array. There is no no-argument constructor, so instances
 * come from the three-argument constructor or CREATOR.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class EccGenerateParam implements Parcelable {

    public static final Creator<EccGenerateParam> CREATOR = new Creator<EccGenerateParam>() {
        @Override
        public EccGenerateParam createFromParcel(Parcel in) {
            return new EccGenerateParam(in);
        }

        @Override
        public EccGenerateParam[] newArray(int size) {
            return new EccGenerateParam[size];
        }
    };
    /** 椭圆曲线ID */
    private int groupId;
    /** 密钥配置 */
    private KeyCfg keyCfg;
    // ECC密钥位置
    private KeyHandle keyHandle;

    public EccGenerateParam(KeyHandle keyHandle, KeyCfg keyCfg,  int groupId) {
        this.keyHandle = keyHandle;
        this.keyCfg = keyCfg;
        this.groupId = groupId;
    }

    /**
     * Reads each nested object with its own class loader, in the order handle, config, group id,
     * matching writeToParcel.
     */
    protected EccGenerateParam(Parcel in) {
        keyHandle = in.readParcelable(KeyHandle.class.getClassLoader());
        keyCfg = in.readParcelable(KeyCfg.class.getClassLoader());
        groupId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(keyHandle, flags);
        dest.writeParcelable(keyCfg, flags);
        dest.writeInt(groupId);
    }

    /**
     * Concatenates the handle bytes, the config bytes and the group id bytes in that order. A null
     * handle or config throws NullPointerException here.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(keyHandle.getBytes(), keyCfg.getBytes(), ByteUtil.getBytes(groupId));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGroupId() {
        return groupId;
    }

    public KeyCfg getKeyCfg() {
        return keyCfg;
    }

    public KeyHandle getKeyHandle() {
        return keyHandle;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setKeyCfg(KeyCfg keyCfg) {
        this.keyCfg = keyCfg;
    }

    public void setKeyHandle(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

}
