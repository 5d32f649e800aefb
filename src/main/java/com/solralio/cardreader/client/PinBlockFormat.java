package com.solralio.cardreader.client;

/**
 * Pin block format type.
 */
public final class PinBlockFormat {
    /**
     * iso0
     */
    public static final byte ISO_0 = 0;
    /**
     * iso1
     */
    public static final byte ISO_1 = 1;
    /**
     * iso2
     */
    public static final byte ISO_2 = 2;
    /**
     * iso3
     */
    public static final byte ISO_3 = 3;

    /**
     * Constants holder only; not instantiable.
     */
    private PinBlockFormat() {
    }
}
