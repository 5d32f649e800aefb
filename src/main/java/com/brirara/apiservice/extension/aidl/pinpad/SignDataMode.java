package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Sign data mode define
 */
public interface SignDataMode {
    /**
     * default mode
     */
    int SDM_DEFAULT_MODE_0 = 0x00000000;

    /**
     * sign data, mode cmd(1)
     */
    int SDM_CUSTOM_MODE_1 = 0xFF000001;

    /**
     * sign hash, mode cmd(2)
     */
    int SDM_CUSTOM_MODE_2 = 0xFF000002;
}
