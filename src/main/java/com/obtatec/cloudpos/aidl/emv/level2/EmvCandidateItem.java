/*
 * Holds one candidate application entry as byte fields and converts it to and from a fixed 92-byte
 * record. toBytes lays the fields out at fixed offsets and fromBytes reads the same offsets back,
 * so the two methods must keep the same layout. The Parcelable path sends that record as one byte
 * array. Fields start empty and are replaced whole by fromBytes or by the setters, which store the
 * caller's arrays as given.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

/**
 * Candidate application
 */
public class EmvCandidateItem extends BaseStruct implements Parcelable {
    /**
     * Rebuilds an item from a parcel holding the single byte array that writeToParcel writes.
     */
    public static final Creator<EmvCandidateItem> CREATOR = new Creator<EmvCandidateItem>() {
        @Override
        public EmvCandidateItem createFromParcel(Parcel source) {
            return new EmvCandidateItem(source);
        }

        @Override
        public EmvCandidateItem[] newArray(int size) {
            return new EmvCandidateItem[size];
        }
    };
    /**
     * AID
     */
    private byte[] aucAID = new byte[0];
    /**
     * Label of the AID
     */
    private byte[] aucAppLabel = new byte[0];
    /**
     * Preferred name of the AID
     */
    private byte[] aucPreferAppName = new byte[0];
    /**
     * Display name
     */
    private byte[] aucDisplayName = new byte[0];
    /**
     * Priority of the application
     */
    private byte ucPriority;
    /**
     * Need cardholder confirm
     */
    private byte ucNeedConfirm;
    /**
     * Reserved
     */
    private byte[] aucRFU = new byte[6];

    public EmvCandidateItem() {
    }

    public EmvCandidateItem(byte[] data) {
        fromBytes(data);
    }

    /**
     * Reads the whole record written by writeToParcel; a missing or short array leaves the default
     * empty fields because fromBytes returns early.
     */
    private EmvCandidateItem(Parcel source) {
        fromBytes(source.createByteArray());
    }

    /**
     * Layout: AID at 0-15 with its length in byte 16, label at 17-32, preferred name at 34-49,
     * display name at 51-82, priority at 84, confirm flag at 85 and reserved bytes at 86-91. Bytes
     * 33, 50 and 83 are never written and stay zero.
     */
    public byte[] toBytes() {
        byte[] data = new byte[92];
        int position = 0;

        // Longer values are truncated to the slot size; a 20-byte AID keeps its first 16 bytes and
        // byte 16 records 16.
        int len = aucAID.length > 16 ? 16 : aucAID.length;
        System.arraycopy(aucAID, 0, data, position, len);
        position += 16;
        data[position] = (byte) len;
        position += 1;

        len = aucAppLabel.length > 16 ? 16 : aucAppLabel.length;
        System.arraycopy(aucAppLabel, 0, data, position, len);
        position += 17;

        len = aucPreferAppName.length > 16 ? 16 : aucPreferAppName.length;
        System.arraycopy(aucPreferAppName, 0, data, position, len);
        position += 17;

        len = aucDisplayName.length > 32 ? 32 : aucDisplayName.length;
        System.arraycopy(aucDisplayName, 0, data, position, len);
        position += 33;

        data[position] = ucPriority;
        position += 1;
        data[position] = ucNeedConfirm;
        position += 1;

        len = aucRFU.length > 6 ? 6 : aucRFU.length;
        System.arraycopy(aucRFU, 0, data, position, len);
        return data;
    }

    public void fromBytes(byte[] bs) {
        // An array shorter than 86 bytes, the record without its reserved tail, is ignored and
        // every field keeps its value.
        if (bs == null || bs.length < 86) {
            return;
        }
        int position = 0;
        // The AID is taken only when its length byte is 0 to 16. Any other value, including a byte
        // of 0x80 or more, which Java reads as negative, skips the slot and keeps the previous
        // AID.
        if (bs[position + 16] >= 0 & bs[position + 16] <= 16) {
            int len = bs[position + 16];
            aucAID = new byte[len];
            System.arraycopy(bs, position, aucAID, 0, len);
            position += 17;
        } else {
            position += 17;
        }

        // Text fields are read at full slot width, so a 5-byte label written by toBytes comes back
        // as 16 bytes padded with zeros.
        aucAppLabel = new byte[16];
        System.arraycopy(bs, position, aucAppLabel, 0, 16);
        position += 17;

        aucPreferAppName = new byte[16];
        System.arraycopy(bs, position, aucPreferAppName, 0, 16);
        position += 17;

        aucDisplayName = new byte[32];
        System.arraycopy(bs, position, aucDisplayName, 0, 32);
        position += 33;

        ucPriority = bs[position];
        position += 1;

        ucNeedConfirm = bs[position];
        position += 1;

        // Reserved bytes are copied only as far as the input reaches: an 89-byte input copies 3
        // and leaves the other 3 zero.
        int len = bs.length < 92 ? bs.length - 86 : 6;
        aucRFU = new byte[6];
        System.arraycopy(bs, position, aucRFU, 0, len);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(toBytes());
    }

    public byte[] getAucAID() {
        return aucAID;
    }

    public byte[] getAucAppLabel() {
        return aucAppLabel;
    }

    public byte[] getAucDisplayName() {
        return aucDisplayName;
    }

    public byte[] getAucPreferAppName() {
        return aucPreferAppName;
    }

    public byte[] getAucRFU() {
        return aucRFU;
    }

    public byte getUcNeedConfirm() {
        return ucNeedConfirm;
    }

    public byte getUcPriority() {
        return ucPriority;
    }

    public void setAucAID(byte[] aucAID) {
        this.aucAID = aucAID;
    }

    public void setAucAppLabel(byte[] aucAppLabel) {
        this.aucAppLabel = aucAppLabel;
    }

    public void setAucDisplayName(byte[] aucDisplayName) {
        this.aucDisplayName = aucDisplayName;
    }

    public void setAucPreferAppName(byte[] aucPreferAppName) {
        this.aucPreferAppName = aucPreferAppName;
    }

    public void setAucRFU(byte[] aucRFU) {
        this.aucRFU = aucRFU;
    }

    public void setUcNeedConfirm(byte ucNeedConfirm) {
        this.ucNeedConfirm = ucNeedConfirm;
    }

    public void setUcPriority(byte ucPriority) {
        this.ucPriority = ucPriority;
    }
}
