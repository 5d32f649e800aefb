/*
 * Reads a length-prefixed value whose data field is made only once the length is known. parse
 * reads the size digits, calls build to make a hex or text field of that length, and reads it.
 * write writes the size zero-padded to its width, then the data, if there is any.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;

/**
 * A length field followed by that much data: hex data counted in bytes (the default), or text counted in
 * characters. The data is made from the length when the field is read, or by build() after the length was set.
 */
public class DynamicField extends FormatField {
    private final DataNumber size;
    private final boolean hex;
    private DataString data;

    public DynamicField(DataNumber size) {
        // Without the flag, the length counts bytes of hex data.
        this(size, true);
    }

    public DynamicField(DataNumber size, boolean hex) {
        this.size = size;
        this.hex = hex;
    }

    /** Makes the data for the length the size field holds. */
    public DynamicField build() {
        int n = size.getInt();
        // Hex data needs two characters per byte, so a size of 5 makes H(10). Text makes A(5).
        data = hex ? DataHex.H(n * 2) : DataAlphaNumeric.A(n);
        return this;
    }

    @Override
    public DataString getData() {
        return data;
    }

    @Override
    protected int parse(String input, int pos) {
        // The data from an earlier read is dropped so it cannot survive an omitted field.
        data = null;
        // An omitted field sets the size to all zeros, leaves no data and consumes nothing. write
        // then gives only the zeros.
        if (pos >= input.length()) {
            StringBuilder zero = new StringBuilder();
            for (int i = 0; i < size.size(); i++) {
                zero.append('0');
            }
            size.putString(zero.toString());
            return pos;
        }
        size.putString(take(input, pos, size.size()));
        pos += size.size();
        // The data is made from the size just read, and its width fixes how much input is taken
        // next.
        build();
        data.putString(take(input, pos, data.size()));
        return pos + data.size();
    }

    @Override
    protected void write(StringBuilder out) {
        String v = size.getString();
        // The size value is left-padded with zeros to its width in case it holds fewer digits.
        for (int i = v.length(); i < size.size(); i++) {
            out.append('0');
        }
        out.append(v);
        if (data != null) {
            out.append(data.getString());
        }
    }

    @Override
    protected FormatField copy() {
        // Only the size is copied. The data is made again on the next read or build.
        return new DynamicField((DataNumber) size.copy(), hex);
    }
}
