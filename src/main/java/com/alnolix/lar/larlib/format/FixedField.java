/*
 * Reads and writes one value of fixed width. The factory methods choose the padding by argument
 * order. parse takes exactly the value's width from the input, or handles an omitted field. write
 * pads the value out to its width.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.DataString;

/**
 * A field of fixed length. A pad given before the value pads on the left, after it on the right; with none
 * the value's own pad applies.
 */
public class FixedField extends FormatField {
    private final DataString data;
    private final char pad;
    /**
     * True pads on the left, with the pad before the value.
     */
    private final boolean left;
    /**
     * Whether a pad was named. Only then does an omitted field become all pad rather than empty.
     */
    private final boolean padGiven;

    FixedField(DataString data, char pad, boolean left, boolean padGiven, String id) {
        this.data = data;
        this.pad = pad;
        this.left = left;
        this.padGiven = padGiven;
        this.id = id;
    }

    public static FixedField field(DataString data) {
        // Without a pad, both the pad character and its side come from the data type.
        return new FixedField(data, data.defaultPad(), data.padsLeft(), false, null);
    }

    public static FixedField field(DataString data, String id) {
        return new FixedField(data, data.defaultPad(), data.padsLeft(), false, id);
    }

    public static FixedField field(DataString data, char pad) {
        // A pad after the data pads on the right.
        return new FixedField(data, pad, false, true, null);
    }

    public static FixedField field(DataString data, char pad, String id) {
        return new FixedField(data, pad, false, true, id);
    }

    public static FixedField field(char pad, DataString data) {
        // A pad before the data pads on the left.
        return new FixedField(data, pad, true, true, null);
    }

    public static FixedField field(char pad, DataString data, String id) {
        return new FixedField(data, pad, true, true, id);
    }

    @Override
    public DataString getData() {
        return data;
    }

    @Override
    protected int parse(String input, int pos) {
        // An omitted field clears the value's bytes. With a named pad ' ' and width 4, it then
        // holds "    ".
        if (pos >= input.length()) {
            data.overrideBytes(new byte[0]);
            if (padGiven) {
                data.putString(padded(""));
            }
            return pos;
        }
        // Exactly the width is taken, and take throws if the input ends inside the field.
        data.putString(take(input, pos, data.size()));
        return pos + data.size();
    }

    String padded(String v) {
        StringBuilder b = new StringBuilder();
        // The pad fills up to the width: width 5, value "12", pad '0' on the left gives "00012". A
        // value at or over the width is left as it is, not cut.
        for (int i = v.length(); i < data.size(); i++) {
            b.append(pad);
        }
        return left ? b + v : v + b;
    }

    @Override
    protected void write(StringBuilder out) {
        out.append(padded(data.getString()));
    }

    @Override
    protected FormatField copy() {
        // The copy keeps the id, so lookups by id still find it in a copied format.
        return new FixedField(data.copy(), pad, left, padGiven, id);
    }
}
