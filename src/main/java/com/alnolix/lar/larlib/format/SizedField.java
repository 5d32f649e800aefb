package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataHex;

/**
 * A value preceded by its length (in bytes for hex values), the prefix having as many digits as the largest
 * length. With a pad the value then fills its whole size (the BC "LEN + field" pairs); a dynamic field is
 * followed by just the length given.
 */
public class SizedField extends FormatField {
    private final DataString data;
    private final char pad;
    private final boolean dynamic;

    SizedField(DataString data, char pad, boolean dynamic, String id) {
        this.data = data;
        this.pad = pad;
        this.dynamic = dynamic;
        this.id = id;
    }

    public static SizedField fieldWithSize(DataString data, char pad) {
        return new SizedField(data, pad, false, null);
    }

    public static SizedField fieldWithSize(DataString data, char pad, String id) {
        return new SizedField(data, pad, false, id);
    }

    public static SizedField fieldHexDynamic(DataHex data) {
        return new SizedField(data, '0', true, null);
    }

    private int prefix() {
        return digits(data.size() / data.unit());
    }

    @Override
    public DataString getData() {
        return data;
    }

    @Override
    protected int parse(String input, int pos) {
        data.overrideBytes(new byte[0]);
        if (pos >= input.length()) {
            return pos;
        }
        int length = Integer.parseInt(take(input, pos, prefix())) * data.unit();
        pos += prefix();
        if (length > data.size()) {
            throw new IllegalArgumentException("length " + length + " over " + data.size());
        }
        String value = take(input, pos, dynamic ? length : data.size());
        data.putString(value.substring(0, length));
        return pos + value.length();
    }

    @Override
    protected void write(StringBuilder out) {
        String v = data.getString();
        out.append(zeros(v.length() / data.unit(), prefix())).append(v);
        if (!dynamic) {
            for (int i = v.length(); i < data.size(); i++) {
                out.append(pad);
            }
        }
    }

    @Override
    protected FormatField copy() {
        return new SizedField(data.copy(), pad, dynamic, id);
    }
}
