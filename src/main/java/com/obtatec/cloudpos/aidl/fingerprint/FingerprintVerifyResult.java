/*
 * Holds one fingerprint comparison outcome (an error code, a similarity score and a match flag)
 * and moves it across a Parcel as two ints and then one byte, in the same order on both sides.
 */
package com.obtatec.cloudpos.aidl.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

public class FingerprintVerifyResult implements Parcelable {
    /**
     * The fields are public and also have getters, and nothing checks their values.
     */
    public int error;
    public int similarity;
    public boolean isMatched;

    public FingerprintVerifyResult(int error, int similarity, boolean isMatched) {
        this.error = error;
        this.similarity = similarity;
        this.isMatched = isMatched;
    }
    public FingerprintVerifyResult(Parcel in) {
        error = in.readInt();
        similarity = in.readInt();
        // Any nonzero byte reads as matched. writeToParcel only ever writes 1 or 0.
        isMatched = in.readByte() != 0;
    }


    public static final Parcelable.Creator<FingerprintVerifyResult> CREATOR = new Parcelable.Creator<FingerprintVerifyResult>() {

        public FingerprintVerifyResult createFromParcel(Parcel source) {
            return new FingerprintVerifyResult(source);
        }

        public FingerprintVerifyResult[] newArray(int size) {
            return new FingerprintVerifyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(error);
        out.writeInt(similarity);
        out.writeByte((byte) (isMatched ? 1 : 0));
    }

    public int getError() {
        return error;
    }

    public int getSimilarity() {
        return similarity;
    }

    public boolean isMatched() {
        return isMatched;
    }
}
