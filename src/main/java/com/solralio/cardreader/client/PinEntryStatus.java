package com.solralio.cardreader.client;

/**
 * An enumeration containing values for PIN entry status.
 *
 */
public final class PinEntryStatus {
    /**
     * Status codes are plain ints compared by value. No constant here uses 1.
     */
    public static final int SUCCESS   = 0;

    public static final int ABORTED   = 2;

    public static final int BYPASSED  = 3;

    public static final int TIMED_OUT = 4;

    public static final int ERROR     = 5;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private PinEntryStatus() {
    }
}
