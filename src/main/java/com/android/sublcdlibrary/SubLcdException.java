/*
 * Checked exception holding only a message, used by the sub-display code.
 */
package com.android.sublcdlibrary;

/**
 * Failure while sending to the sub-display.
 */
public class SubLcdException extends Exception {
    public SubLcdException(String message) {
        super(message);
    }
}
