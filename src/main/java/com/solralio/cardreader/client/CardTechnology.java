package com.solralio.cardreader.client;

/**
 * Card technologies through which the card reader can detect a card.
 */
@SuppressWarnings("unused")
public final class CardTechnology {
    /**
     * Holds constants only and is never instantiated.
     */
    private CardTechnology() { }

    /**
     * Chip (contact ICC).
     */
    public static final byte CHIP = 0x01;

    /**
     * Magnetic stripe.
     */
    public static final byte MAGNETIC_STRIPE = 0x02;

    /**
     * Contactless (RF).
     */
    public static final byte CONTACTLESS = 0x04;

    /**
     * Manual entry.
     */
    public static final byte MANUAL_ENTRY = 0x08;
}
