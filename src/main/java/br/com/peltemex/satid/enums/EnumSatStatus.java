/*
 * A two-value connection state with no attached integer code.
 */
package br.com.peltemex.satid.enums;

public enum  EnumSatStatus {
    CONNECTED,
    DISCONNECTED;
}
