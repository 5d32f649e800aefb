/*
 * A mutable holder for seven strings (two tracks, pan, expiry date, cvv, chn and ksn) exchanged
 * between processes as a Parcelable. The same field order, tracks first and ksn last, is used by
 * writeToParcel, by the Parcel constructor behind CREATOR and by readFromParcel, which refills an
 * existing object in place.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class E2EEOutput implements Parcelable {
    private String ksn;
    private String track1;
    private String track2;
    private String pan;
    private String expiryDate;
    private String cvv;
    private String chn;

    public E2EEOutput() {
    }

    /**
     * ksn is the last parameter, matching its last place in the parcel, though it is assigned
     * first. All seven parameters are strings, so callers must keep the positional order exactly.
     */
    public E2EEOutput(String track1, String track2, String pan, String expiryDate, String cvv, String chn, String ksn) {
        this.ksn = ksn;
        this.track1 = track1;
        this.track2 = track2;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.chn = chn;
    }

    /**
     * Reads in writeToParcel's order. ksn comes seventh, so it must not be moved ahead in one
     * method alone.
     */
    protected E2EEOutput(Parcel in) {
        track1 = in.readString();
        track2 = in.readString();
        pan = in.readString();
        expiryDate = in.readString();
        cvv = in.readString();
        chn = in.readString();
        ksn = in.readString();
    }

    public static final Creator<E2EEOutput> CREATOR = new Creator<E2EEOutput>() {
        @Override
        public E2EEOutput createFromParcel(Parcel in) {
            return new E2EEOutput(in);
        }

        @Override
        public E2EEOutput[] newArray(int size) {
            return new E2EEOutput[size];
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

    public String getKsn() {
        return ksn;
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

    public void setChn(String chn) {
        this.chn = chn;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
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
        dest.writeString(ksn);
    }


    /**
     * Overwrites every field of this instance from the parcel instead of creating a new one, using
     * the same seven-string order. AIDL-generated code calls a method with this name to fill out
     * and inout arguments.
     */
    public void readFromParcel(Parcel in) {
        track1 = in.readString();
        track2 = in.readString();
        pan = in.readString();
        expiryDate = in.readString();
        cvv = in.readString();
        chn = in.readString();
        ksn = in.readString();
    }
}
