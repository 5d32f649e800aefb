/*
 * Holds the outcome of an APDU exchange as four independent fields (status bytes SW1 and SW2, a
 * return code and the response data), each with its own getter and setter and no checks or
 * coupling between them.
 */
package com.bellevan.library.smartpos.datautils;

@Deprecated
public class ApduResponse {
    /**
     * ｜          名称                 ｜        描述        ｜
     * ｜        mRespData              ｜        报文数据     ｜
     * ｜        mRetCode               ｜        返回代码     ｜
     * ｜          mSW1                 ｜         SW1        ｜
     * ｜          mSW2                 ｜         SW2        ｜
     */
    private byte mSw1;
    private byte mSw2;
    private int mRetCode;
    /**
     * The setter stores the caller's array reference and the getter returns it.
     */
    private byte[] mRespData;

    public byte[] getRespData() {
        return mRespData;
    }

    public int getRetCode() {
        return mRetCode;
    }

    public byte getSw1() {
        return mSw1;
    }

    public byte getSw2() {
        return mSw2;
    }

    public void setRespData(byte[] respData) {
        this.mRespData = respData;
    }

    public void setRetCode(int retCode) {
        this.mRetCode = retCode;
    }

    public void setSw1(byte sw1) {
        this.mSw1 = sw1;
    }

    public void setSw2(byte sw2) {
        this.mSw2 = sw2;
    }

}
