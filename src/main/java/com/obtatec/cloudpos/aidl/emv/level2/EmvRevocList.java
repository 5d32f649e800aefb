/*
 * Holds one revocation list entry, made of an identifier, a key index and a certificate serial
 * number, and passes it across a Parcel as two byte arrays around an int. The Parcel constructor
 * reads into 5- and 3-byte arrays, so an entry reads back only if ucRid and ucCertSn held those
 * lengths when written. The other constructor and the setters store arrays as given, with no
 * length check.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class EmvRevocList extends BaseStruct implements Parcelable {
    /**
     * RID
     */
    private byte[] ucRid;
    /**
     * Public Key Index
     */
    private int ucIndex;
    /**
     * Certificate Serial Number
     */
    private byte[] ucCertSn;

    /**
     * Sizes the arrays to the lengths the Parcel format expects, zero-filled.
     */
    public EmvRevocList() {
        this.ucRid = new byte[5];
        this.ucCertSn = new byte[3];
    }

    public EmvRevocList(byte[] ucRid, int ucIndex, byte[] ucCertSn) {
        this.ucRid = ucRid;
        this.ucIndex = ucIndex;
        this.ucCertSn = ucCertSn;
    }

    protected EmvRevocList(Parcel in) {
        this.ucRid = new byte[5];
        this.ucCertSn = new byte[3];
        in.readByteArray(this.ucRid);
        this.ucIndex = in.readInt();

        if (this.ucCertSn == null) {
            this.ucCertSn = new byte[3];
        }
        in.readByteArray(this.ucCertSn);
    }

    public static final Creator<EmvRevocList> CREATOR = new Creator<EmvRevocList>() {
        @Override
        public EmvRevocList createFromParcel(Parcel in) {
            return new EmvRevocList(in);
        }

        @Override
        public EmvRevocList[] newArray(int size) {
            return new EmvRevocList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: identifier array, then index, then serial
        // number array.
        dest.writeByteArray(this.ucRid);

        dest.writeInt(this.ucIndex);
        dest.writeByteArray(this.ucCertSn);
    }

    public byte[] getUcCertSn() {
        return ucCertSn;
    }

    public int getUcIndex() {
        return ucIndex;
    }

    /**
     * Returns the stored array itself, so edits to it change this entry.
     */
    public byte[] getUcRid() {
        return ucRid;
    }

    public void setUcCertSn(byte[] ucCertSn) {
        this.ucCertSn = ucCertSn;
    }

    public void setUcIndex(int ucIndex) {
        this.ucIndex = ucIndex;
    }

    public void setUcRid(byte[] ucRid) {
        this.ucRid = ucRid;
    }
}
