/*
 * Parcelable holder for one KeyRegion and two KeyRegion lists, moved across processes by writing
 * the three fields and rebuilding them in the same order through CREATOR.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PinpadRegion implements Parcelable {
    private KeyRegion mKeyboardRegion;
    private List<KeyRegion> mFuncKeyList;
    private List<KeyRegion> mNumKeyList;
    public static final Parcelable.Creator<PinpadRegion> CREATOR = new Parcelable.Creator<PinpadRegion>() {
        @Override
        public PinpadRegion createFromParcel(Parcel parcel) {
            return new PinpadRegion(parcel);
        }

        @Override
        public PinpadRegion[] newArray(int size) {
            return new PinpadRegion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Write order must match the Parcel constructor: mKeyboardRegion, mFuncKeyList, then
        // mNumKeyList. writeParcelable also records the class name, which is why reading needs a
        // class loader.
        dest.writeParcelable(mKeyboardRegion, flag);
        dest.writeTypedList(mFuncKeyList);
        dest.writeTypedList(mNumKeyList);
    }

    public PinpadRegion () {

    }
    /**
     * Reads the fields in writeToParcel's order; a list written as null comes back as null.
     */
    protected PinpadRegion (Parcel in) {
        mKeyboardRegion = in.readParcelable(KeyRegion.class.getClassLoader());
        mFuncKeyList = in.createTypedArrayList(KeyRegion.CREATOR);
        mNumKeyList = in.createTypedArrayList(KeyRegion.CREATOR);
    }

    /**
     * 获取功能键盘区域对象
     * @return List<KeyRegion>
     */
    public List<KeyRegion> getFuncKeyList() {
        return mFuncKeyList;
    }

    /**
     * 获取键盘区域对象
     * @return KeyRegion
     */
    public KeyRegion getKeyboardRegion() {
        return mKeyboardRegion;
    }

    /**
     * 获取数字键盘区域对象
     * @return List<KeyRegion>
     */
    public List<KeyRegion> getNumKeyList() {
        return mNumKeyList;
    }

    /**
     * Stores the given list reference as is, and the getters return the field itself, so later
     * changes to that list show in this object and in what is parceled next.
     */
    public void setFuncKeyList(List<KeyRegion> funcKeyList) {
        mFuncKeyList = funcKeyList;
    }

    public void setKeyboardRegion(KeyRegion keyboardRegion) {
        mKeyboardRegion = keyboardRegion;
    }

    public void setNumKeyList(List<KeyRegion> numKeyList) {
        mNumKeyList = numKeyList;
    }
}
