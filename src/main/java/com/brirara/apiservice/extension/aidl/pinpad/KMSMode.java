/*
 * Holds KMS scheme modes; SCHEME_V1, zero, is the only one.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

public interface KMSMode {
    int SCHEME_V1 = 0;
}
