/*
 * Maps a format number to a name by its position in zxing's BarcodeFormat enum.
 */
package com.solralio.peripherals;

import com.google.zxing.BarcodeFormat;

/**
 * Names of the barcode formats the scanner reports by number (0 to 16, in zxing's order).
 */
public class ScannerBarcodeFormat {
    public static final String UNKNOWN = "UNKNOWN";

    public static String barcodeToString(int format) {
        BarcodeFormat[] formats = BarcodeFormat.values();
        // Negative or too-large numbers, for example -1 or values().length, give UNKNOWN; any
        // number in range gives that constant's name.
        if (format < 0 || format >= formats.length) {
            return UNKNOWN;
        }
        return formats[format].name();
    }
}
