package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Key usage defination
 */
public interface KeyUsage {
    /**
     * A single byte key-usage code.
     */
    byte KU_LAKALA_TMK = 0x30;

}
