package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Key type codes are ints; 0 selects the PIN key.
 */
public interface UKPTKeyType {
    /**
     * define the dukpt pin key type value
     */
    int KEYTYPE_DUKPT_PIN_KEY = 0;
}
