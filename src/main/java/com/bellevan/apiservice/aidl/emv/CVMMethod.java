/*
 * Wraps a single CVM byte so it can travel through Binder as a Parcelable. writeToParcel and the
 * Parcel constructor move only that one byte, so adding a field means changing both in the same
 * order.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CVMMethod implements Parcelable {
    private byte mCVM;

    public byte getCVM() {
        return mCVM;
    }

    public void setCVM(byte CVM) {
        mCVM = CVM;
    }

    public CVMMethod() {

    }

    public static final Creator<CVMMethod> CREATOR = new Creator<CVMMethod>() {
        @Override
        public final CVMMethod createFromParcel(Parcel in) {
            return new CVMMethod(in);
        }

        @Override
        public final CVMMethod[] newArray(int size) {
            return new CVMMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mCVM);
    }

    protected CVMMethod(Parcel in) {
        mCVM = in.readByte();
    }
}
