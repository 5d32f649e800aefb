/*
 * Mutable holder for an int that a call sets instead of returning it; data is 0 until set.
 */
package com.bellevan.library.smartpos.datautils;

/**
 * Holder that a library call fills with the value the service answered (out parameter).
 */
public class IntTypeValue {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
