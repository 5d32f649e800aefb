package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.format.body.DataString;

/** Alphanumeric field, "A" in the BC specification; space-padded on the right. */
public class DataAlphaNumeric extends DataString {

    protected DataAlphaNumeric(int size) {
        super(size);
    }

    public static DataAlphaNumeric A(int size) {
        return new DataAlphaNumeric(size);
    }

    @Override
    public DataAlphaNumeric putString(String s) {
        super.putString(s);
        return this;
    }

    @Override
    protected boolean accepts(char c) {
        return c >= 0x20 && c < 0x7F;
    }

    @Override
    public char defaultPad() {
        return ' ';
    }

    @Override
    public boolean padsLeft() {
        return false;
    }

    @Override
    public DataString copy() {
        return new DataAlphaNumeric(size);
    }
}
