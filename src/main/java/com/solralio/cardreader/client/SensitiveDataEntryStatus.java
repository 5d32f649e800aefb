package com.solralio.cardreader.client;

/**
 * An enumeration containing values for sensitive data entry status.
 *
 */
public final class SensitiveDataEntryStatus {
    public static final int SUCCESS = 0;

    public static final int ABORTED = 1;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private SensitiveDataEntryStatus() {
    }
}
