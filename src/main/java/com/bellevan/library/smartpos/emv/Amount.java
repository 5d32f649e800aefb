/*
 * Holds the amount and the other amount as long values, returned by the app from
 * onUpdateTransAmount; both read 0 until set.
 */
package com.bellevan.library.smartpos.emv;

/**
 * Amounts of an EMV transaction, in minor units (cents).
 */
public class Amount {
    private long mAmount;
    private long mOtherAmount;

    public long getmAmount() {
        return mAmount;
    }

    public void setmAmount(long mAmount) {
        this.mAmount = mAmount;
    }

    public long getmOtherAmount() {
        return mOtherAmount;
    }

    public void setmOtherAmount(long mOtherAmount) {
        this.mOtherAmount = mOtherAmount;
    }
}
