/*
 * Carries a job's result values, an int errorCode, a cryptogram string and an int errorPosition,
 * between processes as a Parcelable. The int, string, int order used by writeToParcel is repeated
 * by the Parcel constructor and by readFromParcel, which refills an existing instance.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

public class JobResult implements Parcelable {
    private int errorCode;
    private String cryptogram;
    private int errorPosition;

    public JobResult() {
    }

    public JobResult(int errorCode, String cryptogram, int errorPosition) {
        this.errorCode = errorCode;
        this.cryptogram = cryptogram;
        this.errorPosition = errorPosition;
    }

    /**
     * Fields come back in write order. Both ints share a type, so swapping errorCode and
     * errorPosition here would go unnoticed at compile time.
     */
    protected JobResult(Parcel in) {
        errorCode = in.readInt();
        cryptogram = in.readString();
        errorPosition = in.readInt();
    }

    public static final Creator<JobResult> CREATOR = new Creator<JobResult>() {
        @Override
        public JobResult createFromParcel(Parcel in) {
            return new JobResult(in);
        }

        @Override
        public JobResult[] newArray(int size) {
            return new JobResult[size];
        }
    };

    public String getCryptogram() {
        return cryptogram;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorPosition() {
        return errorPosition;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorPosition(int errorPosition) {
        this.errorPosition = errorPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(cryptogram);
        dest.writeInt(errorPosition);
    }

    /**
     * Updates this object in place from a parcel laid out by writeToParcel, the form AIDL uses for
     * out and inout results.
     */
    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        cryptogram = in.readString();
        errorPosition = in.readInt();
    }
}
