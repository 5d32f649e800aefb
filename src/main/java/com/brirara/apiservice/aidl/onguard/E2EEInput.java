/*
 * A mutable holder for six string fields (the tracks, pan, expiry date, cvv and chn), the int
 * nbBin and two boolean flags, passed between processes as a Parcelable. Values are set through
 * the all-fields constructor or the setters, flattened by writeToParcel and rebuilt by CREATOR
 * through the Parcel constructor. Both sides walk the fields in the same order: strings first,
 * then the int, then the flags as single bytes.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class E2EEInput implements Parcelable {
    private String track1;
    private String track2;
    private String pan;
    private String expiryDate;
    private String cvv;
    private String chn;
    private int nbBin;
    private boolean extensiveFlag;
    private boolean encPanEnd;

    public E2EEInput() {
    }

    /**
     * Stores every argument as given with no checks. Null strings are allowed and come back as
     * null after a round trip through the parcel.
     */
    public E2EEInput(String track1, String track2, String pan, String expiryDate, String cvv, String chn, int nbBin, boolean extensiveFlag, boolean encPanEnd) {
        this.track1 = track1;
        this.track2 = track2;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.chn = chn;
        this.nbBin = nbBin;
        this.extensiveFlag = extensiveFlag;
        this.encPanEnd = encPanEnd;
    }

    /**
     * Reads in exactly the order writeToParcel writes. All six strings share one type, so swapping
     * two reads would silently hand, say, the cvv value to expiryDate.
     */
    protected E2EEInput(Parcel in) {
        track1 = in.readString();
        track2 = in.readString();
        pan = in.readString();
        expiryDate = in.readString();
        cvv = in.readString();
        chn = in.readString();
        nbBin = in.readInt();
        // A boolean travels as one byte, and any non-zero byte reads back as true, so 1 becomes
        // true and 0 becomes false.
        extensiveFlag = in.readByte() != 0;
        encPanEnd = in.readByte() != 0;
    }

    public static final Creator<E2EEInput> CREATOR = new Creator<E2EEInput>() {
        @Override
        public E2EEInput createFromParcel(Parcel in) {
            return new E2EEInput(in);
        }

        @Override
        public E2EEInput[] newArray(int size) {
            return new E2EEInput[size];
        }
    };

    public String getChn() {
        return chn;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getNbBin() {
        return nbBin;
    }

    public String getPan() {
        return pan;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public boolean isEncPanEnd() {
        return encPanEnd;
    }

    public boolean isExtensiveFlag() {
        return extensiveFlag;
    }

    public void setChn(String chn) {
        this.chn = chn;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setEncPanEnd(boolean encPanEnd) {
        this.encPanEnd = encPanEnd;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExtensiveFlag(boolean extensiveFlag) {
        this.extensiveFlag = extensiveFlag;
    }

    public void setNbBin(int nbBin) {
        this.nbBin = nbBin;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(track1);
        dest.writeString(track2);
        dest.writeString(pan);
        dest.writeString(expiryDate);
        dest.writeString(cvv);
        dest.writeString(chn);
        dest.writeInt(nbBin);
        // True is written as byte 1 and false as byte 0, the pair the Parcel constructor decodes
        // with a non-zero test.
        dest.writeByte((byte) (extensiveFlag ? 1 : 0));
        dest.writeByte((byte) (encPanEnd ? 1 : 0));
    }
}
