/*
 * Contract for sending one command-type byte with its payload, failing with SubLcdException.
 */
package com.android.sublcdlibrary;

/**
 * Sends one framed command with its payload to the sub-display.
 */
public interface SubLcdCommon {
    void doSendDataToSubLcd(byte cmdType, byte[] data) throws SubLcdException;
}
