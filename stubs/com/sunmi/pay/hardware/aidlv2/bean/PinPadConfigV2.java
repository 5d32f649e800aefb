/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.bean;

/**
 * Holds the PIN pad settings as plain fields with getters and setters, and checks no ranges.
 * orderNumKey can be set but has no getter here.
 */
public class PinPadConfigV2 {

    private int keySystem;
    private int pinKeyIndex;
    private int pinType;
    private int timeout;
    private int maxInput;
    private int minInput;
    private int pinPadType;
    private boolean orderNumKey;
    private boolean supportbypass;
    private byte[] pan;

    public int getKeySystem() { return keySystem; }
    public void setKeySystem(int keySystem) { this.keySystem = keySystem; }
    public int getPinKeyIndex() { return pinKeyIndex; }
    public void setPinKeyIndex(int pinKeyIndex) { this.pinKeyIndex = pinKeyIndex; }
    public int getPinType() { return pinType; }
    public void setPinType(int pinType) { this.pinType = pinType; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getMaxInput() { return maxInput; }
    public void setMaxInput(int maxInput) { this.maxInput = maxInput; }
    public int getMinInput() { return minInput; }
    public void setMinInput(int minInput) { this.minInput = minInput; }
    public int getPinPadType() { return pinPadType; }
    public void setPinPadType(int pinPadType) { this.pinPadType = pinPadType; }
    public void setOrderNumKey(boolean orderNumKey) { this.orderNumKey = orderNumKey; }
    public boolean isSupportbypass() { return supportbypass; }
    public void setSupportbypass(boolean supportbypass) { this.supportbypass = supportbypass; }
    public byte[] getPan() { return pan; }
    public void setPan(byte[] pan) { this.pan = pan; }
}
