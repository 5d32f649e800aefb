package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * RK generate mode define <br />
 */
public interface RKGenerateMode {

    /**
     * Mode code stored as a char.
     */
    char RKGM_RSA = 0x0001;
}
