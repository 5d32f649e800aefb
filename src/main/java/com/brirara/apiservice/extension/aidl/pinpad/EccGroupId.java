package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * The group Id of the ecc algorithm.
 */
public interface EccGroupId {
    /**
     * Group identifier passed as an int to the service.
     */
    int ECP_DP_SECP192R1 = 0x0001;
}
