package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.format.body.DataString;

/** Numeric field (digits), "N" in the BC specification; zero-padded on the left. */
public class DataNumber extends DataString {

    protected DataNumber(int size) {
        super(size);
    }

    public static DataNumber N(int size) {
        return new DataNumber(size);
    }

    @Override
    public DataNumber putString(String s) {
        super.putString(s);
        return this;
    }

    public DataNumber putInt(int i) {
        return putString(Integer.toString(i));
    }

    public Integer getInt() {
        return Integer.valueOf(value);
    }

    @Override
    protected boolean accepts(char c) {
        return c >= '0' && c <= '9';
    }

    @Override
    public char defaultPad() {
        return '0';
    }

    @Override
    public boolean padsLeft() {
        return true;
    }

    @Override
    public DataString copy() {
        return new DataNumber(size);
    }
}
