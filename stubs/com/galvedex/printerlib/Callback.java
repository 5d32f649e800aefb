/*
 * Stand-in for the vendor printer library (printerlib, not served by any registry): the printer
 * status/result callback.
 */
package com.galvedex.printerlib;

public interface Callback {
    void callback(int status);
}
