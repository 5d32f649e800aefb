package com.bellevan.library.smartpos.pin;

import android.content.Context;

import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.library.smartpos.emv.Emv;

/**
 * Settings of a PIN entry (lengths, timeout, bypass options, online PIN key and block format, PAN)
 * that Emv.StartPinInput hands to the service.
 */
public class PinSeting {
    private final Context context;
    private final Emv emv;
    private int timeout;
    private int minPinLen;
    private int maxPinLen;
    private boolean onlinePinByPass;
    private int optionZeroPinLen;
    private int optionPinLenLessThanMinValue;
    private int optionFixedPinLen;
    private int optionAllowGreaterThanMaxValue;
    private byte workingKeyAlg;
    private int onlinePinBlockFormat;
    private int onlinePinKeyIndex;
    private int onlinePinKeyType;
    private String pan;

    public PinSeting(Context context, Emv emv) {
        this.context = context;
        this.emv = emv;
    }

    /**
     * Prepares the entry for the listener. 0 lets it start; the keypad layout itself is the app's.
     */
    public int keyboardInit(OnPinInputListener listener) {
        return listener == null ? 1 : 0;
    }

    /**
     * The keyboard regions of the app's secure keypad, from the callback; null without one.
     */
    public PinpadRegion getSafeKeyboard(GetRegionCallBack callBack) {
        return callBack == null ? null : callBack.getRegion();
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMinPinLen() {
        return minPinLen;
    }

    public void setMinPinLen(int minPinLen) {
        this.minPinLen = minPinLen;
    }

    public int getMaxPinLen() {
        return maxPinLen;
    }

    public void setMaxPinLen(int maxPinLen) {
        this.maxPinLen = maxPinLen;
    }

    public boolean getOnlinePinByPass() {
        return onlinePinByPass;
    }

    public void setOnlinePinByPass(boolean onlinePinByPass) {
        this.onlinePinByPass = onlinePinByPass;
    }

    public int getOptionZeroPinLen() {
        return optionZeroPinLen;
    }

    public void setOptionZeroPinLen(int optionZeroPinLen) {
        this.optionZeroPinLen = optionZeroPinLen;
    }

    public int getOptionPinLenLessThanMinValue() {
        return optionPinLenLessThanMinValue;
    }

    public void setOptionPinLenLessThanMinValue(int optionPinLenLessThanMinValue) {
        this.optionPinLenLessThanMinValue = optionPinLenLessThanMinValue;
    }

    public int getOptionFixedPinLen() {
        return optionFixedPinLen;
    }

    public void setOptionFixedPinLen(int optionFixedPinLen) {
        this.optionFixedPinLen = optionFixedPinLen;
    }

    public int getOptionAllowGreaterThanMaxValue() {
        return optionAllowGreaterThanMaxValue;
    }

    public void setOptionAllowGreaterThanMaxValue(int optionAllowGreaterThanMaxValue) {
        this.optionAllowGreaterThanMaxValue = optionAllowGreaterThanMaxValue;
    }

    public byte getWorkingKeyAlg() {
        return workingKeyAlg;
    }

    public void setWorkingKeyAlg(byte workingKeyAlg) {
        this.workingKeyAlg = workingKeyAlg;
    }

    public int getOnlinePinBlockFormat() {
        return onlinePinBlockFormat;
    }

    public void setOnlinePinBlockFormat(int onlinePinBlockFormat) {
        this.onlinePinBlockFormat = onlinePinBlockFormat;
    }

    public int getOnlinePinKeyIndex() {
        return onlinePinKeyIndex;
    }

    public void setOnlinePinKeyIndex(int onlinePinKeyIndex) {
        this.onlinePinKeyIndex = onlinePinKeyIndex;
    }

    public int getOnlinePinKeyType() {
        return onlinePinKeyType;
    }

    public void setOnlinePinKeyType(int onlinePinKeyType) {
        this.onlinePinKeyType = onlinePinKeyType;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
