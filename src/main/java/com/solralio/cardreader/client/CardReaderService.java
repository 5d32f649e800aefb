/*
 * Holds the fixed component name used to reach the card reader service; the private constructor
 * blocks instantiation.
 */
package com.solralio.cardreader.client;

import android.content.ComponentName;

/**
 * @hide
 */
public final class CardReaderService {
    private CardReaderService() {}

    private static final String PACKAGE = "com.solralio.cardreader";

    public static final ComponentName COMPONENT_NAME =
            new ComponentName(PACKAGE, PACKAGE + ".service.CardReaderService");
}
