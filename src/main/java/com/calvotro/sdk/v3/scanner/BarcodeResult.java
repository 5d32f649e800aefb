/*
 * Wraps a received broadcast Intent: the barcode extra is read once at construction, and
 * getBarcode returns null when the intent lacks that extra.
 */
package com.calvotro.sdk.v3.scanner;

import android.content.Intent;

/**
 * The code read by the device's scanner service, carried by its broadcast
 * {@code com.calvotro.BarcodeBroadcast} in the extra {@code "barcode"}.
 */
public class BarcodeResult {
    private final String barcode;

    public BarcodeResult(Intent intent) {
        this.barcode = intent.getStringExtra("barcode");
    }

    public String getBarcode() {
        return barcode;
    }
}
