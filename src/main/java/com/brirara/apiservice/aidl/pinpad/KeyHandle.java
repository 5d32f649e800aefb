/*
 * Locates a key by a KAPId plus key-system and key-id numbers. It is parcelled with the KAPId
 * nested as a Parcelable ahead of the two ints. getBytes flattens it as the KAPId bytes followed
 * by keySystem and keyId cast to shorts. EccGenerateParam and KeyInfo embed it in their own
 * parcels.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

/**
 * KeyHandle：密钥句柄
 */
public class KeyHandle implements Parcelable {
    /**
     * KAP ID
     */
    private KAPId kapId;

    /**
     * 密钥系统
     */
    private int keySystem;

    /**
     * 密钥ID
     */
    private int keyId;

    /**
     * Creates a fresh KAPId with both ids 0, so getBytes never meets a null kapId from this
     * constructor.
     */
    public KeyHandle() {
        kapId = new KAPId();
        keySystem = 0;
        keyId = 0;
    }

    public KeyHandle(int system, int keyId) {
        kapId = new KAPId();
        this.keySystem = system;
        this.keyId = keyId;
    }

    /**
     * Keeps kapId exactly as passed. If it is null, getBytes throws NullPointerException.
     */
    public KeyHandle( KAPId kapId, int keySystem, int keyId) {
        this.kapId = kapId;
        this.keySystem = keySystem;
        this.keyId = keyId;
    }

    protected KeyHandle(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing handle can be refilled. The Parcel constructor uses it too, giving one
     * read order: KAPId, keySystem, keyId.
     */
    public void readFromParcel(Parcel in) {
        this.kapId = in.readParcelable(KAPId.class.getClassLoader());
        this.keySystem = in.readInt();
        this.keyId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(kapId, i);
        parcel.writeInt(keySystem);
        parcel.writeInt(keyId);
    }

    /**
     * Both ints are cut to their low 16 bits, so keyId 70000 (0x11170) goes out as 0x1170.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(kapId.getBytes(), ByteUtil.getBytes((short) keySystem), ByteUtil.getBytes((short) keyId));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public KAPId getKapId() {
        return kapId;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getKeySystem() {
        return keySystem;
    }

    public void setKapId(KAPId kapId) {
        this.kapId = kapId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKeySystem(int keySystem) {
        this.keySystem = keySystem;
    }

    public static final Creator<KeyHandle> CREATOR = new Creator<KeyHandle>() {
        @Override
        public KeyHandle createFromParcel(Parcel in) {
            return new KeyHandle(in);
        }

        @Override
        public KeyHandle[] newArray(int size) {
            return new KeyHandle[size];
        }
    };
}
