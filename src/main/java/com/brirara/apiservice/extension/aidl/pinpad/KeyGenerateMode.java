package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Key generate mode define. <br />
 */
public interface KeyGenerateMode {
    /**
     * Generate-mode codes are chars, so they are single 16-bit values.
     */
    char KGM_LAKALA_WK = 0x01;

    char KGM_SM2_KEY_PAIR = 0x04;

    char KGM_MODE2_WK = 0x05;


    char KGM_SHADOW_KEY = 0x12;
}
