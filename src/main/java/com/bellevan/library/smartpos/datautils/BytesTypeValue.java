/*
 * Mutable holder for a byte array that a call sets instead of returning it; data stays null until
 * set.
 */
package com.bellevan.library.smartpos.datautils;

/**
 * Holder that a library call fills with the value the service answered (out parameter).
 */
public class BytesTypeValue {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
