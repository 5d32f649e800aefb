/*
 * Carries a fingerprint capture result across a Parcel: three optional byte arrays and an image
 * quality value. Each array travels as an int length, followed by its bytes only when that length
 * is positive. The Parcel constructor mirrors that order, so an array stays null when the length
 * it reads is zero or negative. The setters keep each length in step with its array, and
 * writeToParcel relies on that pairing.
 */
package com.obtatec.cloudpos.aidl.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

public class FingerprintResult implements Parcelable {
    private byte[] fp_data = null;

    private byte[] fp_img_data = null;

    private byte[] fpFeatureData = null;

    /**
     * The lengths are kept apart from the arrays because they are written ahead of the bytes. Only
     * the setters and the Parcel constructor change them.
     */
    private int fp_data_len;

    private int fp_img_data_len;

    private int fpFeatureDataLen;

    private int imageQuality;

    /**
     * The length follows the array. Passing null clears the data and sets the length to zero.
     */
    public void setFpData(byte[] fp_data) {
        this.fp_data = fp_data;
        if (fp_data != null) {
            this.fp_data_len = fp_data.length;
        } else {
            this.fp_data_len = 0;
        }
    }

    /**
     * Same rule as setFpData: a null array sets the image length to zero.
     */
    public void setFpImgData(byte[] fp_img_data) {
        this.fp_img_data = fp_img_data;
        if (fp_img_data != null) {
            this.fp_img_data_len = fp_img_data.length;
        } else {
            this.fp_img_data_len = 0;
        }
    }

    public void setFpFeatureData(byte[] fpFeatureData) {
        this.fpFeatureData = fpFeatureData;
        if (fpFeatureData != null) {
            this.fpFeatureDataLen = fpFeatureData.length;
        } else {
            this.fpFeatureDataLen = 0;
        }
    }

    public FingerprintResult() {
    }

    public FingerprintResult(Parcel in) {
        fp_data_len = in.readInt();
        if (fp_data_len > 0) {
            fp_data = new byte[fp_data_len];
            // Parcel.readByteArray checks the count it stored against this array's size. The int
            // written before it must therefore equal the array's real length; for example, a
            // length of 3 expects exactly 3 bytes.
            in.readByteArray(fp_data);
        }
        fp_img_data_len = in.readInt();
        if (fp_img_data_len > 0) {
            fp_img_data = new byte[fp_img_data_len];
            in.readByteArray(fp_img_data);
        }
        fpFeatureDataLen = in.readInt();
        if (fpFeatureDataLen > 0) {
            fpFeatureData = new byte[fpFeatureDataLen];
            in.readByteArray(fpFeatureData);
        }
        // imageQuality is read last because writeToParcel writes it after all three arrays.
        imageQuality = in.readInt();
    }

    /**
     * Writes each length and then the array only if it is non-null and its length is positive. A stale length with a null
     * array writes a count with no bytes, and the reader then misreads everything after it.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fp_data_len);

        if (fp_data != null && fp_data_len > 0) {
            out.writeByteArray(fp_data);
        }

        out.writeInt(fp_img_data_len);
        if (fp_img_data != null && fp_img_data_len > 0) {
            out.writeByteArray(fp_img_data);
        }

        out.writeInt(fpFeatureDataLen);
        if (fpFeatureData != null && fpFeatureDataLen > 0) {
            out.writeByteArray(fpFeatureData);
        }

        out.writeInt(imageQuality);
    }

    public static final Parcelable.Creator<FingerprintResult> CREATOR = new Parcelable.Creator<FingerprintResult>() {

        public FingerprintResult createFromParcel(Parcel source) {
            return new FingerprintResult(source);
        }

        public FingerprintResult[] newArray(int size) {
            return new FingerprintResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getFpData() {
        return fp_data;
    }

    public byte[] getFpImgData() {
        return fp_img_data;
    }

    public byte[] getFpFeatureData() {
        return fpFeatureData;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
