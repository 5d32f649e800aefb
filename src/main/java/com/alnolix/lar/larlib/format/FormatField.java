/*
 * Base of the BC command layouts. Each subclass reads itself from a position in the input, writes
 * itself back and copies its layout. feed starts reading at position 0, and toString writes. take,
 * digits and zeros are the shared helpers for cutting input and writing zero-padded sizes.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.DataString;

/**
 * One part of a BC command's text: read from an input with feed, written back with toString. Input that
 * ends before a field starts leaves the field empty (or all pad, when the field names a pad), as BC
 * commands may omit their trailing fields; input that ends inside a field is an error.
 */
public abstract class FormatField {
    /**
     * Set by subclasses; Format.getFieldById looks fields up by it.
     */
    protected String id;

    /** The name the field is looked up by, or null. */
    public String id() {
        return id;
    }

    /** The field's value, or null for a field made of other fields. */
    public DataString getData() {
        return null;
    }

    /** Reads the field from input at pos and returns the position after it. */
    protected abstract int parse(String input, int pos);

    protected abstract void write(StringBuilder out);

    /** An empty field of the same layout. */
    protected abstract FormatField copy();

    public void feed(String input) {
        // The end position is not checked, so input beyond the last field is left unread without
        // an error.
        parse(input, 0);
    }

    static String take(String input, int pos, int length) {
        // With input "1234", take at 2 for 3 throws. At 4 for 0 it gives "".
        if (pos + length > input.length()) {
            throw new IllegalArgumentException("input ends inside a field at " + pos);
        }
        return input.substring(pos, pos + length);
    }

    static int digits(int max) {
        // The number of digits of the largest value: 999 gives 3.
        return Integer.toString(max).length();
    }

    static String zeros(int value, int width) {
        String s = Integer.toString(value);
        // zeros(7, 3) gives "007", and zeros(1000, 3) throws because 1000 needs four digits.
        if (s.length() > width) {
            throw new IllegalArgumentException("size " + value + " does not fit " + width + " digits");
        }
        StringBuilder b = new StringBuilder();
        while (b.length() + s.length() < width) {
            b.append('0');
        }
        return b.append(s).toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // toString writes the field's current values through write.
        write(out);
        return out.toString();
    }
}
