/*
 * Unchecked exception for a feature that cannot be handled, such as barcode types BarCodeConfig
 * refuses to draw.
 */
package br.com.alvonia.easylayer.utils;

/**
 * Feature not supported
 */

public class NotSupportedException extends RuntimeException {



    public NotSupportedException(String msg) {
        super(msg);
    }
}
