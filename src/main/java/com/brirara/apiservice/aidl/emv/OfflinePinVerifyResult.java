/*
 * Carries two ints, result and sw, across a Parcel: writeToParcel writes result then sw, and both
 * CREATOR and readFromParcel read them back in that order, so all three must change together.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflinePinVerifyResult implements Parcelable {

    int result;
    int sw;

    public static final Creator<OfflinePinVerifyResult> CREATOR = new Creator<OfflinePinVerifyResult>() {

        @Override
        public OfflinePinVerifyResult createFromParcel(Parcel source) {
            OfflinePinVerifyResult offlinePinVerifyResult = new OfflinePinVerifyResult();

                // Going through setResult keeps only the low 8 bits, so a written 0x1FF arrives as
                // 0xFF.
                offlinePinVerifyResult.setResult(source.readInt());
                offlinePinVerifyResult.setSW(source.readInt());

            return offlinePinVerifyResult;
        }

        @Override
        public OfflinePinVerifyResult[] newArray(int i) {
            return new OfflinePinVerifyResult[i];
        }
    };

    public void readFromParcel(Parcel reply) {
        result = reply.readInt();
        sw = reply.readInt();

    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(sw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getResult() {
        return result;
    }

    public int getSW() {
        return sw;
    }


    public void setResult(int result) {
        this.result = result & 0xFF;
    }

    public void setSW(int sw) {
        this.sw = sw;
    }

    /**
     * Packs sw1 as the high byte and sw2 as the low one, so 0x90 and 0x00 give 0x9000; the masks
     * keep a negative argument from spreading into the upper bits.
     */
    public void setSW(int sw1, int sw2) {
        this.sw = ((sw1 & 0xFF) <<  8) | (sw2 & 0xFF);
    }
}
