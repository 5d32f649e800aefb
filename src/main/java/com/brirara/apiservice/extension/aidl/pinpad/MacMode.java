package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Mac Alg define
 */
public interface MacMode {
    /**
     * MAC algorithm selector, passed as an int.
     */
    int MAC_ALG_SM4 = 3;
}
