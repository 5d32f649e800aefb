/*
 * Holds six EMV terminal settings (serial number, terminal type, country code, currency code,
 * capabilities and additional capabilities) under their TLV tags. Every array field goes through a
 * setter that keeps only a fixed number of leading bytes and ignores input that is too short. The
 * constructors, the Parcel reader and fromTlvList all call these setters, so the same length rules
 * hold however the object is filled. The object goes out as a TlvList through toTlvList, or across
 * a Parcel as a length-prefixed array per field.
 */
package com.obtatec.cloudpos.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BytesUtil;
import com.obtatec.cloudpos.struct.Tlv;
import com.obtatec.cloudpos.struct.TlvList;

/***
 * 配置TLV参数
 *
 *
 */
public class TerminalParam implements Parcelable{
    /**
     * Array fields start empty and terminalType starts at 0xFF, so an unset field shows up as an
     * empty value.
     */
    private byte[] IFDSn = new byte[0];//9F1E 终端序列号 byte[8]
    private byte terminalType = (byte) 0xFF;//9F35 终端类型
    private byte[] countryCode = new byte[0];// 9F1A 终端所在国家代码
    private byte[] currencyCode = new byte[0];// 5F2A 交易货币代码
    private byte[] capability = new byte[0]; //9F33 终端能力
    private byte[] addCapability = new byte[0];//9F40 附加终端能力

    /**
     * 设置终端序列号,9F1E,取前8个字节，长度小于8时保持原值
     * @param IFDSn
     */
    public void setIFDSn(byte[] IFDSn) {
        // A 10-byte input keeps bytes 0..7. A 6-byte or null input is ignored, and the serial
        // number stays as it was.
        if (IFDSn!=null && IFDSn.length >= 8) {
            this.IFDSn = BytesUtil.subBytes(IFDSn, 0, 8);
        }
    }

    /**
     * 设置终端所在国家代码，9F1A，取前2个字节
     * 长度小于2时保持原值
     * @param countryCode
     */
    public void setCountryCode(byte[] countryCode) {
        if (countryCode!=null && countryCode.length >= 2) {
            this.countryCode = BytesUtil.subBytes(countryCode, 0, 2);
        }
    }

    /**
     * 设置交易货币代码，5F2A，取前2个字节
     * 长度小于2时保持原值
     * @param currencyCode
     */
    public void setCurrencyCode(byte[] currencyCode) {
        if (currencyCode!=null && currencyCode.length >= 2) {
            this.currencyCode = BytesUtil.subBytes(currencyCode, 0, 2);
        }
    }

    /**
     * 设置终端能力，9F33，取前3个字节
     * 长度小于3时保持原值
     * @param capability
     */
    public void setCapability(byte[] capability) {
        if (capability!=null && capability.length >= 3) {
            this.capability = BytesUtil.subBytes(capability, 0, 3);
        }
    }

    /**
     * 设置附加终端能力，9F40，取前5个字节
     * 长度小于5时保持原值
     * @param addCapability
     */
    public void setAddCapability(byte[] addCapability) {
        if (addCapability!=null && addCapability.length >= 5) {
            this.addCapability = BytesUtil.subBytes(addCapability, 0, 5);
        }
    }


    public TerminalParam() {
    }

    /**
     * Since each argument goes through its setter, an argument that is too short leaves that field
     * at its default instead of failing.
     */
    public TerminalParam (byte[] ifdSn, byte terminalType, byte[] countryCode, byte[] currencyCode, byte[] capability, byte[] addCap) {
        this.setIFDSn(ifdSn);
        this.setTerminalType(terminalType);
        this.setCountryCode(countryCode);
        this.setCurrencyCode(currencyCode);
        this.setCapability(capability);
        this.setAddCapability(addCap);
    }

    /**
     * Reads an int length, then the array, for each field. A length of 0 means the sender had an
     * empty field, and the field keeps its default. The read order must match writeToParcel, with
     * the single terminalType byte read between IFDSn and countryCode.
     */
    protected TerminalParam(Parcel in) {
        int len = in.readInt();
        if(len > 0){
            byte[] data = new byte[len];
            in.readByteArray(data);
            this.setIFDSn(data);
        }

        this.setTerminalType(in.readByte());

        len = in.readInt();
        if(len > 0){
            byte[] data = new byte[len];
            in.readByteArray(data);
            this.setCountryCode(data);
        }

        len = in.readInt();
        if(len > 0){
            byte[] data = new byte[len];
            in.readByteArray(data);
            this.setCurrencyCode(data);
        }

        len = in.readInt();
        if(len > 0){
            byte[] data = new byte[len];
            in.readByteArray(data);
            this.setCapability(data);
        }

        len = in.readInt();
        if(len > 0){
            byte[] data = new byte[len];
            in.readByteArray(data);
            this.setAddCapability(data);
        }

    }

    /**
     * Always adds all six tags in the same order, and passes empty arrays as they are for fields
     * that were never set.
     */
    public TlvList toTlvList(){
        TlvList tlvList = new TlvList();
        tlvList.addTlv("9F1E", IFDSn);
        // Terminal type is a single byte, so it is wrapped in a one-byte array to serve as the
        // 9F35 value.
        byte[] data = new byte[1];
        data[0] = terminalType;
        tlvList.addTlv("9F35", data);
        tlvList.addTlv("9F1A", countryCode);
        tlvList.addTlv("5F2A", currencyCode);
        tlvList.addTlv("9F33", capability);
        tlvList.addTlv("9F40", addCapability);
        return tlvList;
    }
    /**
     * A null list is ignored. A missing tag leaves its field unchanged, and present values still
     * pass through the setters' length checks.
     */
    public void fromTlvList(TlvList tlvList){
        if(tlvList == null) return;
        Tlv tmp = tlvList.getTlv("9F1E");
        if(tmp!= null){
            this.setIFDSn(tmp.getValue());
        }
        tmp = tlvList.getTlv("9F35");
        // The length check keeps getValue()[0] from reading an empty 9F35 value.
        if(tmp!= null && tmp.getLength() >= 1){
            this.setTerminalType(tmp.getValue()[0]);
        }
        tmp = tlvList.getTlv("9F1A");
        if(tmp!= null){
            this.setCountryCode(tmp.getValue());
        }
        tmp = tlvList.getTlv("5F2A");
        if(tmp!= null){
            this.setCurrencyCode(tmp.getValue());
        }
        tmp = tlvList.getTlv("9F33");
        if(tmp!= null){
            this.setCapability(tmp.getValue());
        }
        tmp = tlvList.getTlv("9F40");
        if(tmp!= null){
            this.setAddCapability(tmp.getValue());
        }

    }

    public static final Creator<TerminalParam> CREATOR = new Creator<TerminalParam>(){
        public TerminalParam createFromParcel(Parcel source){
            return new TerminalParam(source);
        }

        @Override
        public TerminalParam[] newArray(int size) {
            return new TerminalParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 0 length for an empty or null array and then no data; the Parcel constructor
        // depends on this 0 to skip the field.
        if(IFDSn != null && IFDSn.length != 0){
            dest.writeInt(IFDSn.length);
            dest.writeByteArray(IFDSn);
        }else {
            dest.writeInt(0);
        }
        dest.writeByte(terminalType);

        if(countryCode != null && countryCode.length != 0){
            dest.writeInt(countryCode.length);
            dest.writeByteArray(countryCode);
        }else {
            dest.writeInt(0);
        }

        if(currencyCode != null && currencyCode.length != 0){
            dest.writeInt(currencyCode.length);
            dest.writeByteArray(currencyCode);
        }else {
            dest.writeInt(0);
        }

        if(capability != null && capability.length != 0){
            dest.writeInt(capability.length);
            dest.writeByteArray(capability);
        }else {
            dest.writeInt(0);
        }

        if(addCapability != null && addCapability.length != 0){
            dest.writeInt(addCapability.length);
            dest.writeByteArray(addCapability);
        }else {
            dest.writeInt(0);
        }
    }

    /**
     * Prints each array as hex and terminalType as one hex byte, e.g. "terminalType=" followed by
     * the hex of 0xFF when it is unset.
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("IFDSn:");
        builder.append(BytesUtil.bytes2HexString(IFDSn));
        builder.append(",");
        builder.append("terminalType=");
        builder.append(BytesUtil.byte2HexString(terminalType));
        builder.append(",");
        builder.append("countryCode:");
        builder.append(BytesUtil.bytes2HexString(countryCode));
        builder.append(",");
        builder.append("currencyCode:");
        builder.append(BytesUtil.bytes2HexString(currencyCode));
        builder.append(",");
        builder.append("capability:");
        builder.append(BytesUtil.bytes2HexString(capability));
        builder.append(",");
        builder.append("addCapability:");
        builder.append(BytesUtil.bytes2HexString(addCapability));

        return builder.toString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the internal array, not a copy, so changes made by the caller change this object.
     */
    public byte[] getAddCapability() {
        return addCapability;
    }

    public byte[] getCapability() {
        return capability;
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    public byte[] getCurrencyCode() {
        return currencyCode;
    }

    public byte[] getIFDSn() {
        return IFDSn;
    }

    public byte getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(byte terminalType) {
        this.terminalType = terminalType;
    }
}
