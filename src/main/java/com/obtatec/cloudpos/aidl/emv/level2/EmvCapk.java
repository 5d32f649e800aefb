/*
 * Holds a key record made of an identifier, key index, hash and algorithm indicators, modulus,
 * exponent, expiry and checksum, and moves it across a Parcel field by field. Setters and the full
 * constructor copy input into arrays with length caps, and they keep the modulus and exponent
 * length fields in step with their arrays. writeToParcel and the Parcel constructor must keep the
 * same field order and the same tests on the two length fields.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class EmvCapk extends BaseStruct implements Parcelable {
    /**
     * Registered Application Provider Identifier
     */
    private byte[] RID = new byte[5];      // 5bytes
    private int KeyID;
    private int HashInd;
    private int ArithInd;
    /**
     * ModulLen and ExponentLen are kept equal to their arrays' lengths by the setters, and the
     * Parcel format uses them to decide whether the array follows.
     */
    private int ModulLen = 0;
    private byte[] Modul = new byte[0];
    private int ExponentLen = 0;
    private byte[] Exponent = new byte[0];
    private byte[] ExpDate = new byte[3];
    private byte[] CheckSum = new byte[20];

    public EmvCapk() {
    }

    public EmvCapk(byte[] rid, int keyID, int hashInd, int arithInd, byte[] modul, byte[] exponent,
                   byte[] expDate, byte[] checkSum) {
        // Each argument goes through its setter, so null arguments leave the defaults and
        // oversized ones are truncated.
        setRID(rid);
        setKeyID(keyID);
        setHashInd(hashInd);
        setArithInd(arithInd);
        setModul(modul);
        setExponent(exponent);
        setExpDate(expDate);
        setCheckSum(checkSum);
    }

    protected EmvCapk(Parcel in) {
        // readByteArray fills a preallocated array and expects the written length to match, so
        // RID, ExpDate and CheckSum must be written as 5, 3 and 20 bytes.
        in.readByteArray(this.RID);
        this.KeyID = in.readInt();
        this.HashInd = in.readInt();
        this.ArithInd = in.readInt();
        this.ModulLen = in.readInt();
        // The modulus bytes are in the parcel only when the length is positive; with a zero length
        // the empty default array is kept.
        if (ModulLen > 0) {
            Modul = new byte[ModulLen];
            in.readByteArray(this.Modul);
        }
        this.ExponentLen = in.readInt();

        if (ExponentLen > 0) {
            Exponent = new byte[ExponentLen];
            in.readByteArray(this.Exponent);
        }

        if (this.ExpDate == null) {
            this.ExpDate = new byte[3];
        }
        in.readByteArray(this.ExpDate);

        if (this.CheckSum == null) {
            this.CheckSum = new byte[20];
        }
        in.readByteArray(this.CheckSum);
    }

    public static final Creator<EmvCapk> CREATOR = new Creator<EmvCapk>() {
        @Override
        public EmvCapk createFromParcel(Parcel in) {
            return new EmvCapk(in);
        }

        @Override
        public EmvCapk[] newArray(int size) {
            return new EmvCapk[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.RID);
        dest.writeInt(this.KeyID);
        dest.writeInt(this.HashInd);
        dest.writeInt(this.ArithInd);
        dest.writeInt(this.ModulLen);

        // Must mirror the reader: the array is written only when its length field is positive.
        if (ModulLen > 0) {
            dest.writeByteArray(this.Modul);
        }

        dest.writeInt(this.ExponentLen);

        if (ExponentLen > 0) {
            dest.writeByteArray(this.Exponent);
        }
        dest.writeByteArray(this.ExpDate);
        dest.writeByteArray(this.CheckSum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setRID(byte[] rid) {
        if (rid == null) {
            return;
        }
        // Copies at most 5 bytes into the existing array; a shorter input overwrites only its
        // leading bytes and leaves the rest as before.
        int len = rid.length > 5 ? 5 : rid.length;
        System.arraycopy(rid, 0, this.RID, 0, len);
    }

    public void setModul(byte[] modul) {
        if (modul == null) {
            return;
        }
        // A modulus over 248 bytes is cut to its first 248, and ModulLen records the cut length.
        int len = modul.length > 248 ? 248 : modul.length;
        this.ModulLen = len;
        this.Modul = new byte[len];
        System.arraycopy(modul, 0, this.Modul, 0, len);
    }

    public void setExponent(byte[] exponent) {
        if (exponent == null) {
            return;
        }
        // Same rule as setModul with a cap of 3 bytes; an empty array sets ExponentLen to 0, so no
        // exponent bytes go into a parcel.
        int len = exponent.length > 3 ? 3 : exponent.length;
        this.ExponentLen = len;
        this.Exponent = new byte[len];
        System.arraycopy(exponent, 0, this.Exponent, 0, len);
    }

    public void setExpDate(byte[] expDate) {
        if (expDate == null) {
            return;
        }
        // ExpDate and CheckSum follow setRID: a partial copy into the fixed 3- and 20-byte arrays,
        // with any bytes past the input left unchanged.
        int len = expDate.length > 3 ? 3 : expDate.length;
        System.arraycopy(expDate, 0, this.ExpDate, 0, len);
    }

    public void setCheckSum(byte[] checkSum) {
        if (checkSum == null) {
            return;
        }
        int len = checkSum.length > 20 ? 20 : checkSum.length;
        System.arraycopy(checkSum, 0, this.CheckSum, 0, len);
    }

    public int getArithInd() {
        return ArithInd;
    }

    /**
     * Array getters return the stored arrays themselves, not copies, so writing into them changes
     * this record.
     */
    public byte[] getCheckSum() {
        return CheckSum;
    }

    public byte[] getExpDate() {
        return ExpDate;
    }

    public byte[] getExponent() {
        return Exponent;
    }

    public int getExponentLen() {
        return ExponentLen;
    }

    public int getHashInd() {
        return HashInd;
    }

    public int getKeyID() {
        return KeyID;
    }

    public byte[] getModul() {
        return Modul;
    }

    public int getModulLen() {
        return ModulLen;
    }

    public byte[] getRID() {
        return RID;
    }

    public void setArithInd(int arithInd) {
        ArithInd = arithInd;
    }

    public void setHashInd(int hashInd) {
        HashInd = hashInd;
    }

    public void setKeyID(int keyID) {
        KeyID = keyID;
    }
}
