/*
 * Parcelable combining a KeyHandle, a KeyCfg and a key length. Values come only from the
 * constructors or the parcel, since there are no setters.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * keyInfo:密钥信息（密钥句柄、密钥配置、密钥长度）
 */
public class KeyInfo implements Parcelable {
    /**
     * 密钥句柄
     */
    private KeyHandle keyHandle;

    /**
     * 密钥配置信息
     */
    private KeyCfg keyCfg;

    /**
     * 密钥长度
     */
    private int keyLength;

    /**
     * Leaves keyCfg null and keyLength 0. writeParcelable writes a null marker for keyCfg, and the
     * reader gets null back.
     */
    public KeyInfo(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

    public KeyInfo(KeyHandle keyHandle, KeyCfg keyCfg, int keyLength) {
        this.keyHandle = keyHandle;
        this.keyCfg = keyCfg;
        this.keyLength = keyLength;
    }

    /**
     * Reads the handle, config and length in the same order writeToParcel writes them, each nested
     * object through its own class loader.
     */
    protected KeyInfo(Parcel in) {
        this.keyHandle = in.readParcelable(KeyHandle.class.getClassLoader());
        this.keyCfg = in.readParcelable(KeyCfg.class.getClassLoader());
        keyLength = in.readInt();
    }

    public static final Creator<KeyInfo> CREATOR = new Creator<KeyInfo>() {
        @Override
        public KeyInfo createFromParcel(Parcel in) {
            return new KeyInfo(in);
        }

        @Override
        public KeyInfo[] newArray(int size) {
            return new KeyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(keyHandle, i);
        parcel.writeParcelable(keyCfg, i);
        parcel.writeInt(keyLength);
    }

    public KeyCfg getKeyCfg() {
        return keyCfg;
    }

    public KeyHandle getKeyHandle() {
        return keyHandle;
    }

    public int getKeyLength() {
        return keyLength;
    }


}
