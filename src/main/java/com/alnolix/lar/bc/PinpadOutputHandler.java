/*
 * Single callback of the commands that finish later; it receives their PinpadOutput.
 */
package com.alnolix.lar.bc;

/** Receives the result of a BC command that finishes later (getCard, goOnChip, getPIN...). */
public interface PinpadOutputHandler {
    void onPinpadResult(PinpadOutput output);
}
