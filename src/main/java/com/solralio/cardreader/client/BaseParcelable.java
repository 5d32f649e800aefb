package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the card reader's parcelables: each parcel starts with the version of the class that wrote it,
 * which the subclass passes in and which is read back first.
 */
public abstract class BaseParcelable implements Parcelable {

    private final int mParcelVersion;

    protected BaseParcelable(int parcelVersion) {
        mParcelVersion = parcelVersion;
    }

    protected BaseParcelable(Parcel source) {
        mParcelVersion = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mParcelVersion);
    }
}
