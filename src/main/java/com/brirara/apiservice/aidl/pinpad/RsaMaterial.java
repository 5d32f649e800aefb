/*
 * Carries the settings for an RSA key request: modulus size in bits, public exponent, a KeyCfg, a
 * KeyHandle and a timeout. The same fields travel two ways: through a Parcel between processes,
 * and as one flat byte array from getBytes. Both paths take the fields in the same order: modulus
 * bits, exponent, KeyCfg, KeyHandle, timeout.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class RsaMaterial implements Parcelable {

    public RsaMaterial(int modulusBits, int exponent, KeyCfg keyCfg, KeyHandle keyHandle, int timeout) {
        this.modulusBits = modulusBits;
        this.exponent = exponent;
        this.keyCfg = keyCfg;
        this.keyHandle = keyHandle;
        this.timeout = timeout;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, KeyCfg, KeyHandle, int. Changing
     * one side without the other shifts every later field.
     */
    protected RsaMaterial(Parcel in) {
        modulusBits = in.readInt();
        exponent = in.readInt();
        keyCfg = in.readParcelable(KeyCfg.class.getClassLoader());
        keyHandle = in.readParcelable(KeyHandle.class.getClassLoader());
        timeout = in.readInt();
    }

    public static final Creator<RsaMaterial> CREATOR = new Creator<RsaMaterial>() {
        @Override
        public RsaMaterial createFromParcel(Parcel in) {
            return new RsaMaterial(in);
        }

        @Override
        public RsaMaterial[] newArray(int size) {
            return new RsaMaterial[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(modulusBits);
        dest.writeInt(exponent);
        dest.writeParcelable(keyCfg, flags);
        dest.writeParcelable(keyHandle, flags);
        dest.writeInt(timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both constructors assign every field, so these initial values are replaced at construction;
     * 0x10001 is 65537.
     */
    private int modulusBits = 2048;
    private int exponent = 0x10001;
    private KeyCfg keyCfg;
    private KeyHandle keyHandle;
    private int timeout = 30;

    /**
     * Joins the five parts in field order. keyCfg and keyHandle must be set, because a null in
     * either throws NullPointerException here.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(
                ByteUtil.getBytes(modulusBits),
                ByteUtil.getBytes(exponent),
                keyCfg.getBytes(),
                keyHandle.getBytes(),
                ByteUtil.getBytes(timeout)
        );
    }

    public int getExponent() {
        return exponent;
    }

    public KeyCfg getKeyCfg() {
        return keyCfg;
    }

    public KeyHandle getKeyHandle() {
        return keyHandle;
    }

    public int getModulusBits() {
        return modulusBits;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public void setKeyCfg(KeyCfg keyCfg) {
        this.keyCfg = keyCfg;
    }

    public void setKeyHandle(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setModulusBits(int modulusBits) {
        this.modulusBits = modulusBits;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
