package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.body.DataString;

/** Hexadecimal field, "H" in the BC specification: size is in hex digits, size prefixes count bytes. */
public class DataHex extends DataString {

    protected DataHex(int size) {
        super(size);
    }

    public static DataHex H(int size) {
        return new DataHex(size);
    }

    @Override
    public DataHex putString(String s) {
        super.putString(s);
        return this;
    }

    public DataHex putHex(byte[] data) {
        return putString(BytesUtil.bytes2HexString(data));
    }

    /** The value's bytes; empty for an empty value. */
    public byte[] getHex() {
        return BytesUtil.hex2bytes(value);
    }

    @Override
    protected boolean accepts(char c) {
        return Character.digit(c, 16) >= 0;
    }

    @Override
    public char defaultPad() {
        return '0';
    }

    @Override
    public boolean padsLeft() {
        return false;
    }

    @Override
    public int unit() {
        return 2;
    }

    @Override
    public DataString copy() {
        return new DataHex(size);
    }
}
