/*
 * Holds byte codes for key types as constants in a class that cannot be instantiated. The values
 * are not contiguous: they run 0 to 3 and then 19 to 22.
 */
package com.solralio.cardreader.client;

/**
 * Holds key types.
 */
public final class KeyType {
    /**
     * TMK
     */
    public static final byte TMK = 0;
    /**
     * PPK
     */
    public static final byte PPK = 1;
    /**
     * MGK
     */
    public static final byte MGK = 2;
    /**
     * DEK
     */
    public static final byte DEK = 3;
    /**
     * MVK
     */
    public static final byte MVK = 19;
    /**
     * DDK
     */
    public static final byte DDK = 20;
    /**
     * KEK
     */
    public static final byte KEK = 21;
    /**
     * DUKPT
     */
    public static final byte DUKPT = 22;

    private KeyType() {
    }
}
