/*
 * Gives an EMV tag's number as a hex string, which TLV.toHexString writes before the length and
 * value.
 */
package com.bellevan.library.smartpos.util;

/**
 * An EMV tag, as its hex number (e.g. "9F02").
 */
public interface ITag {
    String getTag();
}
