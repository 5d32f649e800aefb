/*
 * An ordered run of fields. Parsing feeds each field the position where the previous one ended,
 * and writing appends each field's text in turn. Fields can be found by id, and copy makes an
 * empty layout of the same shape.
 */
package com.alnolix.lar.larlib.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A sequence of fields: a BC command's input or output. */
public class Format extends FormatField {
    private final List<FormatField> fields;

    public Format(FormatField... fields) {
        this.fields = new ArrayList<>(Arrays.asList(fields));
    }

    public List<FormatField> getFields() {
        return fields;
    }

    public FormatField getFieldById(String id) {
        for (FormatField f : fields) {
            // Fields without an id never match, and only this level is searched, not fields nested
            // in other fields. The first match wins.
            if (id.equals(f.id())) {
                return f;
            }
        }
        return null;
    }

    @Override
    protected int parse(String input, int pos) {
        for (FormatField f : fields) {
            // Each field starts where the one before it ended.
            pos = f.parse(input, pos);
        }
        return pos;
    }

    @Override
    protected void write(StringBuilder out) {
        for (FormatField f : fields) {
            f.write(out);
        }
    }

    @Override
    protected FormatField copy() {
        FormatField[] copies = new FormatField[fields.size()];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = fields.get(i).copy();
        }
        Format f = new Format(copies);
        // The copy keeps this format's own id, as the constructor does not set one.
        f.id = id;
        return f;
    }
}
