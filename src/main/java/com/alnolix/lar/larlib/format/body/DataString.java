package com.alnolix.lar.larlib.format.body;

import java.nio.charset.StandardCharsets;

/**
 * A field's value in a BC command: text of at most size characters. Subclasses tell which characters are
 * allowed, how the value is padded when no pad is given, and the unit a size prefix counts.
 */
public abstract class DataString {
    protected final int size;
    protected String value = "";

    protected DataString(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size " + size);
        }
        this.size = size;
    }

    /** Maximum length in characters. */
    public int size() {
        return size;
    }

    public int capacity() {
        return size;
    }

    public String getString() {
        return value;
    }

    /** Too long a value or a character the type does not allow throws IllegalArgumentException. */
    public DataString putString(String s) {
        if (s.length() > size) {
            throw new IllegalArgumentException("value longer than " + size + ": " + s);
        }
        for (int i = 0; i < s.length(); i++) {
            if (!accepts(s.charAt(i))) {
                throw new IllegalArgumentException("invalid character in " + s);
            }
        }
        value = s;
        return this;
    }

    public DataString putBytes(byte[] b) {
        return putString(new String(b, StandardCharsets.ISO_8859_1));
    }

    /** Sets the value as it is, unchecked. */
    public void overrideBytes(byte[] b) {
        value = new String(b, StandardCharsets.ISO_8859_1);
    }

    protected abstract boolean accepts(char c);

    /** Pad used when a field gives none. */
    public abstract char defaultPad();

    /** Whether the default pad goes on the left. */
    public abstract boolean padsLeft();

    /** Characters per unit of a size prefix (2 for hex, whose sizes count bytes). */
    public int unit() {
        return 1;
    }

    /** A new empty value of the same type and size. */
    public abstract DataString copy();

    @Override
    public String toString() {
        return value;
    }
}
