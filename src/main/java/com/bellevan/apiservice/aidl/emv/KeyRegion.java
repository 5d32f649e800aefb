/*
 * Carries one key's rectangle bounds and key code across Binder as a Parcelable. writeToParcel and
 * readFromParcel move the five ints in one fixed order, and CREATOR builds a new instance from a
 * parcel through that same reader.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen rectangle of one key of the app's PIN keyboard, and the key it stands for.
 */
public class KeyRegion implements Parcelable {
    /**
     * The bounds are written and read as left, top, right, bottom, followed by keyCode. Changing
     * the order in one of the two methods but not the other would shift every value into the wrong
     * field.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int keyCode;

    public KeyRegion() {
    }

    protected KeyRegion(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcelable needs this so a receiver can build KeyRegion objects and arrays from a parcel.
     */
    public static final Creator<KeyRegion> CREATOR = new Creator<KeyRegion>() {
        @Override
        public KeyRegion createFromParcel(Parcel in) {
            return new KeyRegion(in);
        }

        @Override
        public KeyRegion[] newArray(int size) {
            return new KeyRegion[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy fills the caller's object
     * with the service's answer through it.
     */
    public void readFromParcel(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        right = in.readInt();
        bottom = in.readInt();
        keyCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
        dest.writeInt(keyCode);
    }

    /**
     * Returns 0 because the object holds only ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
