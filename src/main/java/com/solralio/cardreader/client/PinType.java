package com.solralio.cardreader.client;

/**
 * An enumeration containing values for the PIN type.
 *
 */
public final class PinType {
    public static final int ONLINE            = 0;

    public static final int OFFLINE_PLAIN_TEXT = 1;

    public static final int OFFLINE_ENCIPHERED = 2;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private PinType() {
    }
}
