/*
 * Stand-in for the vendor printer library (printerlib): the result of a print transaction
 * (0x30 printed, -1 failed).
 */
package com.galvedex.printerlib.interfaces;

public interface PrintResultCallback {
    void printResult(int result);
}
