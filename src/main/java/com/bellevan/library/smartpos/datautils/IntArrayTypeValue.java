/*
 * Mutable holder for an int array filled by a call instead of a return value; mData is null until
 * set.
 */
package com.bellevan.library.smartpos.datautils;

/**
 * Holder that a library call fills with the value the service answered (out parameter).
 */
public class IntArrayTypeValue {
    private int[] mData;

    public int[] getmData() {
        return mData;
    }

    public void setmData(int[] mData) {
        this.mData = mData;
    }
}
