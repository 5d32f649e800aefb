/*
 * Gives the extension's device package its own TusnData type with exactly the parent's parcel
 * layout: both constructors and CREATOR delegate to the parent, and CREATOR exists so that reading
 * a parcel yields this subclass.
 */
package com.brirara.apiservice.extension.aidl.device;

import android.os.Parcel;

/**
 * Terminal unique serial number answer of this interface: the same parcel as the device service's
 * {@link com.brirara.apiservice.aidl.device.TusnData}.
 */
public class TusnData extends com.brirara.apiservice.aidl.device.TusnData {

    public TusnData() {
    }

    protected TusnData(Parcel in) {
        super(in);
    }

    public static final Creator<TusnData> CREATOR = new Creator<TusnData>() {
        @Override
        public TusnData createFromParcel(Parcel in) {
            return new TusnData(in);
        }

        @Override
        public TusnData[] newArray(int size) {
            return new TusnData[size];
        }
    };
}
