package com.bellevan.library.smartpos.nfcreader;

/**
 * Result of opening a contactless card: its answer to reset, or an error code.
 */
public interface OnNfcReaderCallback {
    void onCardATR(byte[] atr);

    void onError(int errorCode);
}
