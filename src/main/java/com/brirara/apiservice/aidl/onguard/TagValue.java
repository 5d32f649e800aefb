/*
 * Pairs a tag string with a byte array for binder calls. writeToParcel writes the tag and then the
 * bytes, and the Parcel constructor must read them in that same order.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable item of a Job: a tag and its value bytes.
 */
public class TagValue implements Parcelable {
    private String tag;
    private byte[] value;

    public TagValue() {
    }

    public TagValue(String tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    protected TagValue(Parcel in) {
        tag = in.readString();
        // createByteArray gives null when null was written, so a null value comes back as null
        // rather than as an empty array.
        value = in.createByteArray();
    }

    public static final Creator<TagValue> CREATOR = new Creator<TagValue>() {
        @Override
        public TagValue createFromParcel(Parcel in) {
            return new TagValue(in);
        }

        @Override
        public TagValue[] newArray(int size) {
            return new TagValue[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        // Returns the stored array itself, so changes the caller makes to it show up in this
        // object.
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeByteArray(value);
    }
}
