/*
 * Keeps a map from upper-case hex tag strings to Tlv entries and converts it to and from TLV
 * bytes. fromBytes and fromHex replace the map with entries decoded by getTag plus a one-byte or
 * 0x80-prefixed length; toHex and getBytes join each entry's Tlv.toHex. The isAddIn flag, fixed at
 * construction, decides what every add path does with a repeated tag: replace the old value or
 * append new bytes after it. Since the map is a HashMap, output follows hash order, not the order
 * tags were added or parsed.
 */
package com.obtatec.cloudpos.struct;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 基本Tlv操作类。<br>
 * 可以完成Tlv结构字段相关的操作。 <br>
 */
public class TlvList implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isAddIn = false; //添加相同标签时是否合并内容

    private Map<String, Tlv> list = null; //Tlv列表

    /**
     * 构造函数。
     */
    public TlvList() {
        list = new HashMap<String, Tlv>();
    }

    /**
     * 构造函数。
     *
     * @param isAddIn false:添加相同标签时覆盖原数据；true: 添加相同标签时原数据和新数据合并
     */
    public TlvList(boolean isAddIn) {
        this.isAddIn = isAddIn;
        list = new HashMap<String, Tlv>();
    }

    /**
     * 清空Tlv列表。
     */
    public void clear() {
        this.list.clear();
    }

    /**
     * 从字节数组中得到Tlv数据。
     *
     * @param data Tlv数据对应的字节数组。
     */
    public void fromBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        Tlv tlv = null; //Tlv数据
        int pos = 0; //Tlv数据当前读取的位置
        int posl; //Tlv长度数据开始的位置
        int posv; //Tlv值数据开始的位置
        byte tag[];
        int len;
        int maxl = data.length;
        // The map is replaced, not cleared, so entries added before this call are dropped, and a
        // map obtained earlier from getList keeps the old contents.
        list = new HashMap<String, Tlv>(); //Tlv列表
        while (pos < maxl) {
            tlv = new Tlv(); //一个Tlv数据实例
            //取标签
            tag = getTag(data, pos);
            len = tag.length;
            tlv.setTag(tag); //设置标签
            pos += len;
            posl = pos; //取长度,开始位置
            pos++; //移动到值数据开始位置
            // A length byte below 0x80 is the value length itself; one with the top bit set reads
            // as negative in Java and is handled below.
            len = (int) data[posl]; //当前TLV的数据长度
            // A zero length stores nothing, so an empty element never reaches the map and parsing
            // moves on to the next tag.
            if (len == 0) {
                continue; //当前TLV结束
            }
            posv = pos; //值开始位置
            //长度字节最高位为1时，低7位表示后续长度字节数
            if (len < 0) {
                // Example: length bytes 81 C8 read as -127, so 0x80 - 127 = 1 length byte follows,
                // and its hex C8 parses to 200 value bytes; 82 01 2C gives two length bytes and
                // 300.
                len = 0x80 + len; //长度字节数
                byte mLen[] = new byte[len];
                pos += len;
                // Input that ends early stops parsing and keeps the entries already stored.
                if (pos > maxl) {
                    return;
                }
                System.arraycopy(data, posv, mLen, 0, len);
                len = Integer.parseInt(BytesUtil.bytes2HexString(mLen), 16);
                posv = pos; //重新设置值数据开始位置
            }
            byte[] v = new byte[len]; //取值数据
            pos += len; //当前值数据结束
            if (pos > maxl) {
                return;
            }
            System.arraycopy(data, posv, v, 0, len); //取出值数据
            String k = tlv.getTag();
            // With isAddIn the stored bytes come first, so tag 5A seen with 01 and then 02 ends as
            // 0102; without it the later occurrence wins.
            if (list.containsKey(k)) {
                //已经存在
                if (isAddIn) {
                    //添加时拼接数据
                    Tlv item = list.get(k);
                    tlv.setValue(BytesUtil.mergeBytes(item.getValue(), v));
                } else {
                    tlv.setValue(v); //设置值数据
                }
                list.remove(k);
                list.put(k, tlv);
            } else {
                tlv.setValue(v); //设置值数据
                //写入Map列表
                list.put(k, tlv);
            }
        }
    }

    /**
     * 将Tlv数据列表转换成字节数组。
     *
     * @return Tlv列表对应的字节数据。
     */
    public byte[] getBytes() {
        // Returns null, not an empty array, when nothing is stored.
        if (this.list == null || this.list.size() == 0) {
            return null;
        }
        return BytesUtil.hexString2Bytes(toHex());
    }

    /**
     * 从十六进制字符串中得到Tlv数据。
     *
     * @param data Tlv数据。十六进制字符
     */
    public void fromHex(String data) {
        if (data == null || data.length() == 0) {
            return;
        }
        fromBytes(BytesUtil.hexString2Bytes(data));
    }

    /**
     * 将Tlv数据列表转换成十六进制字符串。
     *
     * @return Tlv列表对应的十六进制字符。
     */
    public String toHex() {
        if (this.list == null || this.list.size() == 0) {
            return null;
        }
        StringBuffer dat = new StringBuffer("");
        Iterator<Entry<String, Tlv>> values = this.list.entrySet().iterator();
        while (values.hasNext()) {
            Entry<String, Tlv> item = values.next();
            Tlv tlv = item.getValue();
            dat.append(tlv.toHex());
        }
        return dat.toString().toUpperCase();
    }

    /**
     * 将Tlv数据列表转换成字符串显示输出,便于调试。
     *
     * @return Tlv列表对应的十六进制字符。
     */
    public String toString() {
        if (this.list == null || this.list.size() == 0) {
            return null;
        }
        StringBuffer dat = new StringBuffer("-----------------------\n");
        Iterator<Entry<String, Tlv>> values = this.list.entrySet().iterator();
        while (values.hasNext()) {
            Entry<String, Tlv> item = values.next();
            Tlv tlv = item.getValue();
            dat.append(tlv.toString());
        }
        dat.append("-----------------------\n");
        return dat.toString().toUpperCase();
    }

    /**
     * 调试使用将Tlv数据以字符显示出来。
     */
    public void print() {
        String dat = toString();
        System.out.println(dat);
    }

    /**
     * 根据Tag得到对应的Value。
     *
     * @param tag 标签。
     * @return Tlv对象。
     */
    public Tlv getTlv(String tag) {
        // Keys are stored upper-case, so 9f02 and 9F02 find the same entry; an absent tag gives
        // null.
        tag = tag.toUpperCase();
        //在Map列表中查找此Tag对应的Tlv值
        return list.get(tag);
    }

    /**
     * 添加Tlv对象。
     *
     * @param tlv Tlv对象。
     */
    public void addTlv(Tlv tlv) {
        // The key is the Tlv's own tag, already upper-cased by Tlv.setTag. On a merge the passed
        // object receives the combined value and is stored, so the caller's instance changes too.
        if (tlv.getTag() != null && tlv.getTag().length() != 0) {
            if (list.containsKey(tlv.getTag())) {
                if (isAddIn) {
                    Tlv item = list.get(tlv.getTag());
                    tlv.setValue(BytesUtil.mergeBytes(item.getValue(), tlv.getValue()));
                }
                list.remove(tlv.getTag());
                list.put(tlv.getTag(), tlv);
            } else {
                list.put(tlv.getTag(), tlv);
            }
        }
    }

    /**
     * 添加一个Tlv字段。
     *
     * @param tag 标签(字串)。
     * @param val 值(字串。十六进制字符)。
     */
    public void addTlv(String tag, String val) {
        byte[] value = BytesUtil.hexString2Bytes(val);
        addTlv(tag, value);
    }

    /**
     * 添加一个Tlv字段。
     *
     * @param tag 标签(字串)。
     * @param val 值(字节数组)。
     */
    public void addTlv(String tag, byte[] val) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        tag = tag.toUpperCase();
        if (list.containsKey(tag)) {
            byte[] valation = val;
            if (isAddIn) {
                Tlv item = list.get(tag);
                // The merge order matches the other add paths: the stored value comes first,
                // then the new one.
                valation = BytesUtil.mergeBytes(item.getValue(), val);
            }
            list.remove(tag);
            list.put(tag, new Tlv(tag, valation));
        } else {
            list.put(tag, new Tlv(tag, val));
        }
    }

    /**
     * 从指定位置开始截取Tlv的Tag数据。多为T保存方式如: 0x9F8107
     *
     * @param src 字节数组。
     * @param pos 开始位置。
     * @return Tlv的Tag字节数组。
     */
    private byte[] getTag(byte[] src, int pos) {
        int len = src.length;
        if (src == null || len < pos + 1) {
            return new byte[0];
        }
        byte b = src[pos]; //当前位置的字节
        byte tag[] = new byte[1]; //Tlv中的Tag字段数据
        tag[0] = b;
        // When the low five bits of the first byte are all ones, the tag continues into later
        // bytes; otherwise it is a single byte.
        if ((b & 0x1F) != 0x1F) {
            return tag;
        }
        //后续字节最高位为1时标签继续，最高位为0的字节为标签最后一个字节
        int loop = pos + 1;
        // Example from the doc above: 9F 81 07, where 0x9F has all five low bits set, 0x81 is
        // negative so it is kept and scanning goes on, and 0x07 is non-negative so it ends a
        // three-byte tag. If the data runs out first, the bytes gathered so far are returned.
        while (loop < len) {
            b = src[loop]; //当前位置的字节
            if (b >= 0) {
                return BytesUtil.add(tag, b);
            } else {
                tag = BytesUtil.add(tag, b);
            }
            loop++;
        }
        return tag;
    }

    public Map<String, Tlv> getList() {
        // Returns the live map, so changes through it affect this list, and keys put there
        // directly skip the upper-casing the add methods apply.
        return list;
    }

    public void setList(Map<String, Tlv> list) {
        // The given map is used as is; toHex, getBytes and toString treat a null map like an empty
        // one and return null.
        this.list = list;
    }
}
