package com.obtatec.cloudpos.aidl.kld;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * tr34密钥装载数据格式
 *
 */

public class Tr34Data implements Parcelable {

    /**
     * 装载数据
     */
    private String mTr34Data;
    /**
     * 公钥加密数据+SHA-1的长度HASH+公钥加密的SMK
     */
    private String mTr34PackPubEncryptData;
    /**
     * 随机数IV
     */
    private String mTr34PackCBCIV;
    /**
     * 证书长度+证书数据+数字摘要及其长度+对TR34数据体中其他数据进行SMK加密
     */
    private String mTr34PackCBCEncryptData;
    /**
     * 签名数据
     */
    private String mTr34PackSignData;

    /**
     * 随机数
     */
    private String mTr34PackRandom;

    /**
     * KBH数据 (密钥块头主要用于描述密钥的使用方式，密钥可以用来与其他设备交换)
     */
    private String mTr34PackKBH;


    /**
     * Reads the Parcel through the Tr34Data(Parcel) constructor, whose field order must match
     * writeToParcel.
     */
    public static final Creator<Tr34Data> CREATOR = new Creator<Tr34Data>() {
        @Override
        public Tr34Data createFromParcel(Parcel in) {
            return new Tr34Data(in);
        }

        @Override
        public Tr34Data[] newArray(int size) {
            return new Tr34Data[size];
        }
    };

    /**
     * Instantiates a new Tr 34 data.
     *
     * @param in the in
     */
    public Tr34Data(Parcel in) {
        // Must read the seven strings in the same order writeToParcel writes them. Swapping two
        // reads silently swaps those fields, because every field is a String and nothing checks
        // the type. Null strings round-trip as null.
        mTr34Data = in.readString();
        mTr34PackPubEncryptData = in.readString();
        mTr34PackCBCIV = in.readString();
        mTr34PackCBCEncryptData = in.readString();
        mTr34PackSignData = in.readString();
        mTr34PackRandom = in.readString();
        mTr34PackKBH = in.readString();
    }

    /**
     * Instantiates a new Tr 34 data.
     */
    public Tr34Data() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire contract with the reading side. To add a field, append it at
        // the end on both sides, so the first seven fields keep their positions.
        dest.writeString(mTr34Data);
        dest.writeString(mTr34PackPubEncryptData);
        dest.writeString(mTr34PackCBCIV);
        dest.writeString(mTr34PackCBCEncryptData);
        dest.writeString(mTr34PackSignData);
        dest.writeString(mTr34PackRandom);
        dest.writeString(mTr34PackKBH);
    }

    /**
     * Gets tr 34 data.
     *
     * @return the tr 34 data
     */
    public String getTr34Data() {
        return mTr34Data;
    }

    /**
     * Gets tr 34 pack cbc encrypt data.
     *
     * @return the tr 34 pack cbc encrypt data
     */
    public String getTr34PackCBCEncryptData() {
        return mTr34PackCBCEncryptData;
    }

    /**
     * Gets tr 34 pack cbciv.
     *
     * @return the tr 34 pack cbciv
     */
    public String getTr34PackCBCIV() {
        return mTr34PackCBCIV;
    }

    /**
     * Gets tr 34 pack kbh.
     *
     * @return the tr 34 pack kbh
     */
    public String getTr34PackKBH() {
        return mTr34PackKBH;
    }

    /**
     * Gets tr 34 pack pub encrypt data.
     *
     * @return the tr 34 pack pub encrypt data
     */
    public String getTr34PackPubEncryptData() {
        return mTr34PackPubEncryptData;
    }

    /**
     * Gets tr 34 pack random.
     *
     * @return the tr 34 pack random
     */
    public String getTr34PackRandom() {
        return mTr34PackRandom;
    }

    /**
     * Gets tr 34 pack sign data.
     *
     * @return the tr 34 pack sign data
     */
    public String getTr34PackSignData() {
        return mTr34PackSignData;
    }

    /**
     * Sets tr 34 data.
     *
     * @param mTr34Data the m tr 34 data
     */
    public void setTr34Data(String mTr34Data) {
        // Setters store the reference as given, with no format or length check; any value,
        // including null, is parcelled unchanged.
        this.mTr34Data = mTr34Data;
    }

    /**
     * Sets tr 34 pack cbc encrypt data.
     *
     * @param mTr34PackCBCEncryptData the m tr 34 pack cbc encrypt data
     */
    public void setTr34PackCBCEncryptData(String mTr34PackCBCEncryptData) {
        this.mTr34PackCBCEncryptData = mTr34PackCBCEncryptData;
    }

    /**
     * Sets tr 34 pack cbciv.
     *
     * @param mTr34PackCBCIV the m tr 34 pack cbciv
     */
    public void setTr34PackCBCIV(String mTr34PackCBCIV) {
        this.mTr34PackCBCIV = mTr34PackCBCIV;
    }

    /**
     * Sets tr 34 pack kbh.
     *
     * @param mTr34PackKBH the m tr 34 pack kbh
     */
    public void setTr34PackKBH(String mTr34PackKBH) {
        this.mTr34PackKBH = mTr34PackKBH;
    }

    /**
     * Sets tr 34 pack pub encrypt data.
     *
     * @param mTr34PackPubEncryptData the m tr 34 pack pub encrypt data
     */
    public void setTr34PackPubEncryptData(String mTr34PackPubEncryptData) {
        this.mTr34PackPubEncryptData = mTr34PackPubEncryptData;
    }

    /**
     * Sets tr 34 pack random.
     *
     * @param mTr34PackRandom the m tr 34 pack random
     */
    public void setTr34PackRandom(String mTr34PackRandom) {
        this.mTr34PackRandom = mTr34PackRandom;
    }

    /**
     * Sets tr 34 pack sign data.
     *
     * @param mTr34PackSignData the m tr 34 pack sign data
     */
    public void setTr34PackSignData(String mTr34PackSignData) {
        this.mTr34PackSignData = mTr34PackSignData;
    }

}
