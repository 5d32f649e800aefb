package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Define the algorithm about LK key or Shadow Key.
 */
public interface KeyAlgorithm {
    /**
     * Stored as a char, the letter 'M', not as a number.
     */
    char KA_SM4 = 'M';
}
