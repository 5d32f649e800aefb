/*
 * Holds one EMV tag-length-value item as plain mutable fields with getters and setters; nothing
 * checks that len matches value.length.
 */
package com.newland.pos.sdk.emv;

import java.util.Arrays;

/**
 * 类说明：EMV标签数据(TLV)
 */

public class EmvTLV {

    int tag;
    int len;
    byte[] value;

    @Override
    public String toString() {
        // The tag is printed in decimal, and the value as a signed byte list.
        return "" + tag + ", len=" + len + ", value="
                + Arrays.toString(value) + "]";
    }

    /**
     * 获取value长度
     *
     * @return
     */

    public int getLen() {
        return len;
    }

    /**
     * 获取tag
     *
     * @return
     */
    public int getTag() {
        return tag;
    }

    /**
     * 获取value
     *
     * @return
     */
    public byte[] getValue() {
        return value;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


    public void setValue(byte[] value) {
        this.value = value;
    }

}
