/*
 * Reads and writes a length-prefixed record. parse reads the size digits, cuts out exactly that
 * many characters and feeds them to the inner fields in order. It then checks that the fields used
 * the whole record. write builds the record first and then prefixes its length. copy gives an
 * empty field of the same layout.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A length followed by a record of fields read from exactly that many characters. The length may count its
 * own digits; with trailing fields optional, a shorter record leaves them empty, else it is an error.
 */
public class ComposedField extends FormatField {
    private final DataNumber size;
    private final boolean sizeCountsItself;
    private final boolean trailingOptional;
    private final List<FormatField> fields;

    public ComposedField(DataNumber size, boolean sizeCountsItself, boolean trailingOptional, FormatField[] fields) {
        this.size = size;
        this.sizeCountsItself = sizeCountsItself;
        this.trailingOptional = trailingOptional;
        this.fields = new ArrayList<>(Arrays.asList(fields));
    }

    public List<FormatField> getFields() {
        return fields;
    }

    @Override
    protected int parse(String input, int pos) {
        // The size is read from exactly its own width. take throws if the input ends inside it.
        size.putString(take(input, pos, size.size()));
        // With a three-digit size holding "010" that counts itself, the record is 7 characters.
        // Without counting itself, it would be 10.
        int length = size.getInt() - (sizeCountsItself ? size.size() : 0);
        String record = take(input, pos + size.size(), length);
        int end = 0;
        for (FormatField f : fields) {
            // This runs before each field. Once the record is used up, a further field is an error
            // unless trailing fields are optional. In that case the field is read at the record's
            // end and so stays empty or all pad.
            if (end >= record.length() && !trailingOptional) {
                throw new IllegalArgumentException("record of " + record.length() + " ends before its fields");
            }
            end = f.parse(record, end);
        }
        // Characters left over after the last field are an error, so the layout has to match the
        // length exactly.
        if (end < record.length()) {
            throw new IllegalArgumentException("record of " + record.length() + " read as " + end);
        }
        // The end position comes from the declared length, not from what the fields read.
        return pos + size.size() + length;
    }

    @Override
    protected void write(StringBuilder out) {
        StringBuilder record = new StringBuilder();
        for (FormatField f : fields) {
            f.write(record);
        }
        // The length is taken from the record as written: 7 characters with a three-digit
        // self-counting size give "010". zeros throws if the length needs more digits than the
        // size has.
        out.append(zeros(record.length() + (sizeCountsItself ? size.size() : 0), size.size())).append(record);
    }

    @Override
    protected FormatField copy() {
        FormatField[] copies = new FormatField[fields.size()];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = fields.get(i).copy();
        }
        return new ComposedField((DataNumber) size.copy(), sizeCountsItself, trailingOptional, copies);
    }
}
