/*
 * PIN pad events: onKeyDown passes key and len as reported, onConfirm carries the PIN block as
 * bytes, and onError carries an int code.
 */
package com.bellevan.library.smartpos.emv;

/**
 * Result of a PIN entry on the service's PIN pad.
 */
public interface OnPinEntryCallback {
    void onKeyDown(int key, int len);

    void onConfirm(byte[] pinBlock);

    void onCancel();

    void onError(int errorCode);
}
