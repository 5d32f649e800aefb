/*
 * Fills a reusable buffer with symbols picked by uniform random index from the given Random, then
 * returns the buffer as a new String.
 */
package br.com.minonia.model;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random text of a fixed length drawn from a set of symbols.
 */
public class RandomString {

    private static final String ALFANUMERICO = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Random random;
    private final char[] symbols;
    private final char[] buf;

    public RandomString(int length, Random random, String symbols) {
        // At least one character and two symbols are required; a null symbols string throws
        // NullPointerException here.
        if (length < 1 || symbols.length() < 2) {
            throw new IllegalArgumentException();
        }
        this.random = random;
        this.symbols = symbols.toCharArray();
        this.buf = new char[length];
    }

    /**
     * 21 alphanumeric characters from a secure generator.
     */
    public RandomString() {
        this(21, new SecureRandom(), ALFANUMERICO);
    }

    /**
     * Synchronized because every call writes the shared buf; without it, concurrent calls could
     * interleave characters.
     */
    public synchronized String nextString() {
        for (int i = 0; i < buf.length; ++i) {
            // nextInt(n) is uniform over 0 to n-1, so each of the 62 default symbols is equally
            // likely.
            buf[i] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }
}
