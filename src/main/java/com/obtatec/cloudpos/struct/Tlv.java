package com.obtatec.cloudpos.struct;

/**
 * 基本TLV结构类。<br>
 * 可以完成tlv字段相关的操作。 <br>
 */
public class Tlv {

    private String tag = ""; //标签
    private int length = 0; //长度
    private byte[] value = null; //值

    /**
     * 构造函数。
     */
    public Tlv() {

    }

    /**
     * 构造函数。
     *
     * @param tag   标签。
     * @param value 值。
     */
    public Tlv(String tag, byte[] value) {
        setTag(tag);
        setValue(value);
    }

    /**
     * 构造函数。
     *
     * @param tag   标签。
     * @param value 值(十六进制字符)。
     */
    public Tlv(String tag, String value) {
        setTag(tag);
        setHexValue(value);
    }

    /**
     * 设置标签。
     *
     * @param tag 标签(十六进制字符)。
     */
    public void setTag(String tag) {
        // A null tag is ignored, so the previous tag (initially empty) stays.
        if (tag != null) {
            this.tag = tag.toUpperCase();
        }
    }

    /**
     * 设置标签。
     *
     * @param tag 标签(字节数据)。
     */
    public void setTag(byte[] tag) {
        setTag(BytesUtil.bytes2HexString(tag));
    }

    /**
     * 设置值。
     *
     * @param value 值(字节数据)。
     */
    public void setValue(byte[] value) {
        // Length always follows the value array, and a null value counts as length 0.
        this.length = value == null ? 0 : value.length;
        this.value = value;
    }

    /**
     * 设置值。
     *
     * @param value 值(十六进制字符)。
     */
    public void setHexValue(String value) {
        setValue(BytesUtil.hexString2Bytes(value));
    }

    /**
     * 获取十六进制字符值。
     *
     * @return 十六进制字符。
     */
    public String getHexValue() {
        return BytesUtil.bytes2HexString(this.value);
    }

    /**
     * 获取字节数据。
     *
     * @return 字节数据。
     */
    public byte[] getBytes() {
        // This is a round trip through hex, so it gives the same bytes as toHex.
        return BytesUtil.hexString2Bytes(toHex());
    }

    /**
     * 转换为十六进制字符串。
     *
     * @return 十六进制字符。
     */
    public String toHex() {
        // Output is tag hex, then length hex, then value hex, all uppercase; the tag is written
        // exactly as stored.
        StringBuffer sb = new StringBuffer(tag);
        String tlen = Integer.toString(length, 16).toUpperCase();
        // Pad to whole bytes: length 5 gives "5", which becomes "05".
        if (tlen.length() % 2 == 1) {
            tlen = "0" + tlen;
        }
        //长度不小于128时，前缀字节为0x80加长度字节数
        if (length >= 0x80) {
            // Long form for 0x80 and up: length 300 gives "012C", two bytes, so the prefix is 0x82
            // and the result is "82012C".
            tlen = Integer.toString(tlen.length() / 2 + 0x80, 16).toUpperCase() + tlen;
        }
        sb.append(tlen) //长度
                .append(BytesUtil.bytes2HexString(value)); //值
        return sb.toString();
    }

    /**
     * 获取可读数据。
     *
     * @return 可读数据。
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(tag);
        sb.append("(").append(Integer.toString(length)).append("){"); //长度
        sb.append(BytesUtil.bytes2HexString(value)).append("}\n"); //值
        return sb.toString();
    }

    /**
     * 获取长度。
     *
     * @return 长度。
     */
    public int getLength() {
        return length;
    }

    /**
     * 获取标签。
     *
     * @return 标签。
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取值。
     *
     * @return 值(字节数据)。
     */
    public byte[] getValue() {
        return value;
    }
}
