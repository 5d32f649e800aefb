package com.bellevan.library.smartpos.printer;

/**
 * Result of a print job.
 */
public interface OnPrinterCallback {
    void onSuccess();

    void onError(int errorCode);
}
