/*
 * Holds the settings for a barcode scan and carries them across a Parcel. Callers chain the
 * setters from a default object, in which every int is -1 and both lists are null. writeToParcel
 * and the Parcel constructor must use the same field order: four ints, the two string lists, then
 * autoDetect. The decode mode is kept as the DecodeMode integer code, not as the enum.
 */
package com.obtatec.cloudpos.aidl.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DecodeParameter implements Parcelable {

    private int flashLightTimeout;// 闪光灯超时时间，默认 -1
    private int decodeIntervalTime;// 连扫间隔
    private int decodeMode;// 详见DecodeMode
    private int decodeSingleTimeout; // 单次扫码超时时间，默认 -1
    private List <String> supportCodeTypeList; //支持的条码类型列表
    private List <String> noSupportCodeTypeList;//不支持的条码类型列表
    /**
     * Set and read as a plain int; it starts at -1 like the other unset values.
     */
    private int autoDetect;

    /**
     * Builds the all-default state: -1 means unset for every int, and the decode mode is
     * MODE_DEFAULT's code, which is also -1.
     */
    public DecodeParameter(){
        this.flashLightTimeout = -1;
        this.decodeIntervalTime = -1;
        this.decodeMode = DecodeMode.MODE_DEFAULT.getMode();
        this.decodeSingleTimeout = -1;
        this.supportCodeTypeList = null;
        this.noSupportCodeTypeList = null;
        autoDetect = -1;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; changing one side without the
     * other shifts every later value. Both lists are created here before readStringList fills
     * them, so a received object never has null lists, even when the sender's lists were null.
     */
    protected DecodeParameter(Parcel in) {
        flashLightTimeout = in.readInt();
        decodeIntervalTime = in.readInt();
        decodeMode = in.readInt();
        decodeSingleTimeout = in.readInt();
        supportCodeTypeList = new ArrayList<>();
        in.readStringList(supportCodeTypeList);
        noSupportCodeTypeList = new ArrayList<>();
        in.readStringList(noSupportCodeTypeList);
        autoDetect = in.readInt();

    }

    public static final Creator<DecodeParameter> CREATOR = new Creator <DecodeParameter>() {
        @Override
        public DecodeParameter createFromParcel(Parcel in) {
            return new DecodeParameter(in);
        }

        @Override
        public DecodeParameter[] newArray(int size) {
            return new DecodeParameter[size];
        }
    };

    /**
     * 设置解码模式 -1 默认模式<默认>， 0 单次扫码，1 连扫
     *
     * @param decodeMode
     */
    public DecodeParameter setDecodeMode(DecodeMode decodeMode) {
        // Stores only the integer code, so getDecodeMode returns an int such as 1 for
        // MODE_CONTINUE_SCAN_CODE. A null argument throws NullPointerException.
        this.decodeMode =  decodeMode.getMode();
        return this;
    }

    /**
     * 闪光灯超时时间，默认 -1
     *
     * @param flashLightTimeout
     */
    public DecodeParameter setFlashLightTimeout(int flashLightTimeout) {
        this.flashLightTimeout = flashLightTimeout;
        return this;
    }

    /**
     * 设置连扫间隔，默认 -1
     *
     * @param decodeIntervalTime
     */
    public DecodeParameter setDecodeIntervalTime(int decodeIntervalTime) {
        this.decodeIntervalTime = decodeIntervalTime;
        return this;
    }

    /**
     * 设置单次扫码超时时间，默认 -1
     * @param decodeSingleTimeout
     */
    public DecodeParameter setDecodeSingleTimeout(int decodeSingleTimeout) {
        this.decodeSingleTimeout = decodeSingleTimeout;
        return this;
    }

    /**
     * 设置支持扫码条码种类列表
     * @param supportCodeTypeList
     */
    public DecodeParameter setSupportCodeTypeList(List <String> supportCodeTypeList) {
        // Keeps the caller's list reference as is, so later changes to that list show up here and
        // in the next writeToParcel.
        this.supportCodeTypeList = supportCodeTypeList;
        return this;
    }

    /**
     * 设置不支持扫码条码种类列表
     * @param noSupportCodeTypeList
     */
    public DecodeParameter setNoSupportCodeTypeList(List <String> noSupportCodeTypeList) {
        this.noSupportCodeTypeList = noSupportCodeTypeList;
        return this;
    }

    /**
     * Returns this, like the other setters, so calls can be chained.
     */
    public DecodeParameter setAutoDetect(int autoDetect) {
        this.autoDetect = autoDetect;
        return this;
    }

    public int getAutoDetect() {
        return autoDetect;
    }

    public int getDecodeIntervalTime() {
        return decodeIntervalTime;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public int getDecodeSingleTimeout() {
        return decodeSingleTimeout;
    }

    public int getFlashLightTimeout() {
        return flashLightTimeout;
    }

    public List <String> getNoSupportCodeTypeList() {
        return noSupportCodeTypeList;
    }

    public List <String> getSupportCodeTypeList() {
        return supportCodeTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (flashLightTimeout, decodeIntervalTime, decodeMode, decodeSingleTimeout, the
     * two lists, autoDetect) is the wire format read by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flashLightTimeout);
        dest.writeInt(decodeIntervalTime);
        dest.writeInt(decodeMode);
        dest.writeInt(decodeSingleTimeout);
        dest.writeStringList(supportCodeTypeList);
        dest.writeStringList(noSupportCodeTypeList);
        dest.writeInt(autoDetect);
    }
}
