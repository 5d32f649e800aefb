package com.solralio.cardreader.client;

/**
 * An enumeration containing values for the mode in which sensitive information
 * entry is requested.
 *
 */
public final class SensitiveDataEntryMode {
    /**
     * Indicates that the primary account number (PAN) should be entered.
     */
    public static final int PAN             = 0;

    /**
     * Indicates that the expiration date should be entered.
     */
    public static final int EXPIRATION_DATE = 1;

    /**
     * Indicates that the CVV should be entered.
     */
    public static final int CVV             = 2;

    /**
     * Holds only constants, so it is never instantiated. The values select which field is entered.
     */
    private SensitiveDataEntryMode() {
    }
}
