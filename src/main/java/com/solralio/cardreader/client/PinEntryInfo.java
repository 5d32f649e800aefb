/*
 * Carries the parameters of one PIN entry request: a type code, a bypass flag, and a map of EMV
 * tags from string keys to byte arrays. It writes them to a Parcel and rebuilds them from one, so
 * they can cross a Binder call such as onRequestPinEntry.
 */
package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * PIN entry parameters are passed from transaction router in this class.
 */
public final class PinEntryInfo extends BaseParcelable {

    public static final Parcelable.Creator<PinEntryInfo> CREATOR = new Parcelable.Creator<PinEntryInfo>() {
        @Override
        public PinEntryInfo createFromParcel(Parcel source) {
            return new PinEntryInfo(source);
        }

        @Override
        public PinEntryInfo[] newArray(int size) {
            return new PinEntryInfo[size];
        }
    };

    private static final int PARCEL_VERSION = 1;

    /**
     * One of the PinType constants
     */
    private final int mPinType;
    /**
     * TRUE if PIN bypass is allowed, FALSE otherwise
     */
    private final boolean mPinBypassAllowed;
    /**
     * EMV tags
     */
    private final Map<String, byte[]> mEmvTags;

    /**
     * Starts with an empty tag map, so getUnpredictableNumber returns null until an entry is added
     * through getEmvTags.
     */
    public PinEntryInfo(int pinType, boolean pinBypassAllowed) {
        super(PARCEL_VERSION);
        mPinType = pinType;
        mPinBypassAllowed = pinBypassAllowed;
        mEmvTags = new HashMap<>();
    }

    public byte[] getUnpredictableNumber() {
        return this.mEmvTags.get("9F37");
    }

    /**
     * Method used by the Creator interface to instantiate the object from a Parcel.
     *
     * @param source Parcel source
     */
    private PinEntryInfo(final Parcel source) {
        // Reads after the base class's own data, in the order writeToParcel writes: an int type, a
        // byte flag where nonzero means true, an int count, then that many key and byte-array
        // pairs.
        super(source);
        mPinType = source.readInt();
        mPinBypassAllowed = source.readByte() != 0;

        final int size = source.readInt();
        mEmvTags = new HashMap<>(size);
        for (int index = 0; index < size; index++) {
            final String key = source.readString();
            final byte[] value = source.createByteArray();
            mEmvTags.put(key, value);
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mPinType);
        dest.writeByte((byte) (mPinBypassAllowed ? 1 : 0));
        // The count goes ahead of the pairs so the reader knows how many to read. HashMap order
        // varies, which does no harm because the reader puts each pair by key.
        dest.writeInt(mEmvTags.size());
        for (Map.Entry<String, byte[]> entry : mEmvTags.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeByteArray(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live internal map, so entries a caller adds or removes change what writeToParcel
     * sends.
     */
    public Map<String, byte[]> getEmvTags() {
        return mEmvTags;
    }

    public boolean getPinBypassAllowed() {
        return mPinBypassAllowed;
    }

    public int getPinType() {
        return mPinType;
    }
}
