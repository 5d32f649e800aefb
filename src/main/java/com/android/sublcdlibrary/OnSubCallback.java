/*
 * Single-method callback that receives each reply from the sub-display as a String.
 */
package com.android.sublcdlibrary;

/**
 * Receives the text the sub-display sends back.
 */
public interface OnSubCallback {
    void onRecive(String data);
}
