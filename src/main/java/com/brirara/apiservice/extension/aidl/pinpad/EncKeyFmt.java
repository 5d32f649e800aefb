package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * The encFmt define the format of pubKeyEnc for installing the ECC public key.
 */
public interface EncKeyFmt {
    /**
     * Selects the layout of pubKeyEnc when the ECC public key is installed.
     */
    int ENC_KEY_FMT_ICBC = 0x00000001;
    int ENC_KEY_FMT_CMBC = 0x00000005;
    //renewal key format
    int ENC_KEY_FMT_GHL_TLE_RENEWAL = 0x00000011;
    int ENC_KEY_FMT_GHL_RKS_RENEWAL_DUKPT = 0x00000012;
    int ENC_KEY_FMT_GHL_RKS_RENEWAL_TMK = 0x00000013;
}
