/*
 * Card-reading states a reader can report, from magnetic stripe to contactless.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public enum CardTechnologyType {
    MAGNETIC_STRIPE,
    CHIP_CARD_REMOVED,
    CHIP_CARD_INSERTED,
    CTLS_TIMEOUT,
    CTLS_DETECTED
}
