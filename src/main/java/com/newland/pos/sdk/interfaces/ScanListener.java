/*
 * Callbacks through which a scan reports success, cancellation or a message.
 */
package com.newland.pos.sdk.interfaces;

public interface ScanListener {
    void onScanSucess();

    void onScanCancel();

    void ToastShow(Object msg);
}
