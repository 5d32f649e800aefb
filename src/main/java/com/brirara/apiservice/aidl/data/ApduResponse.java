/*
 * Parcelable carrying the card's answer across the binder. The service writes it with
 * writeToParcel; the client either builds a new one through CREATOR or refills an existing one
 * with readFromParcel.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the card to an APDU: the reader's return code, the data and the two status words.
 */
public class ApduResponse implements Parcelable {
    private int APDURet;
    private byte[] data;
    private byte SW1;
    private byte SW2;

    public ApduResponse() {
    }

    protected ApduResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ApduResponse> CREATOR = new Creator<ApduResponse>() {
        @Override
        public ApduResponse createFromParcel(Parcel in) {
            return new ApduResponse(in);
        }

        @Override
        public ApduResponse[] newArray(int size) {
            return new ApduResponse[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy calls it to fill the
     * caller's object with the service's answer.
     */
    public void readFromParcel(Parcel in) {
        // The order int, byte array, byte, byte must match writeToParcel exactly; a swap would
        // shift every later read.
        APDURet = in.readInt();
        // Yields null when the writer had a null array, since writeByteArray marks that case with
        // length -1.
        data = in.createByteArray();
        SW1 = in.readByte();
        SW2 = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(APDURet);
        dest.writeByteArray(data);
        dest.writeByte(SW1);
        dest.writeByte(SW2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAPDURet() {
        return APDURet;
    }

    public void setAPDURet(int APDURet) {
        this.APDURet = APDURet;
    }

    public byte[] getData() {
        // Returns the held array itself, so changes made through it show in this object.
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getSW1() {
        return SW1;
    }

    public void setSW1(byte SW1) {
        this.SW1 = SW1;
    }

    public byte getSW2() {
        return SW2;
    }

    public void setSW2(byte SW2) {
        this.SW2 = SW2;
    }
}
