/*
 * Describes a key's attributes: usage, algorithm, mode of use, version and exportability. The two
 * char fields cross the parcel as one-character strings and the rest as single bytes, in
 * declaration order. getBytes packs the same five fields plus three zero bytes into a flat form
 * that EccGenerateParam includes in its own bytes.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class KeyCfg implements Parcelable {

    public static final Creator<KeyCfg> CREATOR = new Creator<KeyCfg>() {
        @Override
        public KeyCfg createFromParcel(Parcel in) {
            return new KeyCfg(in);
        }

        @Override
        public KeyCfg[] newArray(int size) {
            return new KeyCfg[size];
        }
    };
    /**
     * Key Usage
     */
    private byte keyUsage;
    /** Algorithm（算法） */
    private char keyAlgorithm;
    /**
     * Mode of use
     */
    private char modeOfUse;
    /** 
     * Version number
     */
    private byte versionNumber;
    /** 
     * Exportability
     */
    private byte exportability;

    public KeyCfg() {

    }

    /**
     * Fills the remaining fields with defaults: algorithm 'T', version 0 and exportability 'N',
     * stored as the byte 0x4E.
     */
    public KeyCfg(byte keyUsage, char modeOfUse) {
        this.keyUsage = keyUsage;
        this.keyAlgorithm = 'T';
        this.modeOfUse = modeOfUse;
        this.versionNumber = 0;
        this.exportability = 'N';
    }

    public KeyCfg(byte keyUsage, char keyAlgorithm, char modeOfUse, byte versionNumber, byte exportability) {
        this.keyUsage = keyUsage;
        this.keyAlgorithm = keyAlgorithm;
        this.modeOfUse = modeOfUse;
        this.versionNumber = versionNumber;
        this.exportability = exportability;
    }

    /**
     * Each char comes back as charAt(0) of its string, so only the first character counts. The
     * five reads must follow writeToParcel exactly.
     */
    protected KeyCfg(Parcel in) {
        this.keyUsage = in.readByte();
        this.keyAlgorithm = in.readString().charAt(0);
        this.modeOfUse = in.readString().charAt(0);
        this.versionNumber = in.readByte();
        this.exportability = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(keyUsage);
        dest.writeString(String.valueOf(keyAlgorithm));
        dest.writeString(String.valueOf(modeOfUse));
        dest.writeByte(versionNumber);
        dest.writeByte(exportability);
    }

    /**
     * Joins usage, algorithm, mode of use, version and exportability in that order, then appends
     * three zero bytes. The size of each of the first five parts comes from ByteUtil.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(ByteUtil.getBytes(keyUsage), ByteUtil.getBytes(keyAlgorithm), ByteUtil.getBytes(modeOfUse), ByteUtil.getBytes(versionNumber), ByteUtil.getBytes(exportability), new byte[]{0,0,0});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getExportability() {
        return exportability;
    }

    public char getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public byte getKeyUsage() {
        return keyUsage;
    }

    public char getModeOfUse() {
        return modeOfUse;
    }

    public byte getVersionNumber() {
        return versionNumber;
    }

    /**
     * Exportability
     */
    public void setExportability(byte exportability) {
        this.exportability = exportability;
    }

    /**
     * Algorithm（算法）
     */
    public void setKeyAlgorithm(char keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    /**
     * Key usage
     */
    public void setKeyUsage(byte keyUsage) {
        this.keyUsage = keyUsage;
    }

    /**
     * Mode of use
     */
    public void setModeOfUse(char modeOfUse) {
        this.modeOfUse = modeOfUse;
    }

    /**
     * Version number
     */
    public void setVersionNumber(byte versionNumber) {
        this.versionNumber = versionNumber;
    }
}
