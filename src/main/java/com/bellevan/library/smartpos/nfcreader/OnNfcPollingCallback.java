package com.bellevan.library.smartpos.nfcreader;

/**
 * Result of a contactless poll.
 */
public interface OnNfcPollingCallback {
    void onSuccess(ISO14443_PollingInfo info);

    void onError(int errorCode);
}
