/*
 * Holds RSA key generation parameters: modulus size, exponent, key configuration, result handle
 * and timeout. It moves them between processes as a Parcelable, or turns them into one byte array
 * through getBytes. The Parcel layout and the byte layout list the fields in the same order.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.aidl.util.ByteUtil;

public class RsaMaterial implements Parcelable {

    private int modulusBits;//模长，单位bit
    private int exponent;
    private KeyCfg keyCfg;
    private KeyHandle keyHandle;//生成好的RSA密钥的句柄
    private int timeout;//密钥生成的超时时间，单位秒，默认30s。

    /**
     * @param modulusBits 模长
     * @param exponent    指数
     * @param keyCfg      密钥配置(REE)
     * @param keyHandle   密钥句柄
     * @param timeout     超时时间
     */
    public RsaMaterial(int modulusBits, int exponent, KeyCfg keyCfg, KeyHandle keyHandle,
                       int timeout) {
        this.modulusBits = modulusBits;
        this.exponent = exponent;
        this.keyCfg = keyCfg;
        this.keyHandle = keyHandle;
        this.timeout = timeout;
    }

    /**
     * Reads fields in the order writeToParcel writes them: modulusBits, exponent, keyCfg,
     * keyHandle, then timeout. Changing the order on one side only shifts every later read.
     */
    protected RsaMaterial(Parcel in) {
        this.modulusBits = 1024;
        this.exponent = 65537;
        this.timeout = 30;
        modulusBits = in.readInt();
        exponent = in.readInt();
        // Each nested Parcelable is loaded with its own class's loader, and a null written by
        // writeParcelable reads back as null.
        keyCfg = in.readParcelable(KeyCfg.class.getClassLoader());
        keyHandle = in.readParcelable(KeyHandle.class.getClassLoader());
        timeout = in.readInt();
    }

    /**
     * Keep this layout aligned with the Parcel constructor and with the field order used in
     * getBytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(modulusBits);
        dest.writeInt(exponent);
        dest.writeParcelable(keyCfg, flags);
        dest.writeParcelable(keyHandle, flags);
        dest.writeInt(timeout);
    }

    /**
     * Passes modulusBits, exponent, the keyCfg bytes, the keyHandle bytes and timeout to
     * ByteUtil.merage in that order. keyCfg and keyHandle must be non-null, because their getBytes
     * methods are called directly.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(ByteUtil.getBytes(modulusBits), ByteUtil.getBytes(exponent),
                keyCfg.getBytes(), keyHandle.getBytes(), ByteUtil.getBytes(timeout));
    }

    /**
     * Returning zero reports that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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
