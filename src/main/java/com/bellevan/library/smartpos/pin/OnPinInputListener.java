package com.bellevan.library.smartpos.pin;

/**
 * Events of a PIN entry started with Emv.StartPinInput.
 */
public interface OnPinInputListener {
    /**
     * len digits typed so far.
     */
    void onDispalyPin(int len, int type);

    void onSuccess(byte[] pinBlock);

    void onError(int errorCode);

    void onTimeout();

    void onCancel();

    /**
     * Asks the app to show digit c on the key view keyView of its PIN keyboard.
     */
    void onSetDigits(Object keyView, char c);
}
