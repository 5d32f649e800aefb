package com.brirara.apiservice.aidl.pinpad;

/**
 * DUKPT 密钥保存位置常量
 */
public interface UKPTKeyType {
    /** PIN KEY */
    int KEYTYPE_SUKPT_PIN_KEY = 0;
    /** MAC GEN KEY */
    int KEYTYPE_SUKPT_GEN_MAC_KEY = 1;
    /** MAC VERIFY KEY */
    int KEYTYPE_SUKPT_VER_MAC_KEY = 2;
    /** ENCRYPT KEY */
    int KEYTYPE_SUKPT_ENC_DATA_KEY = 3;
    /** DECRYPT KEY */
    int KEYTYPE_SUKPT_DEC_DATA_KEY = 4;
    /** MAC REQUEST KEY */
    int KEYTYPE_DUKPT_MAC_REQ_KEY = 8;
    /** DATA REQUEST KEY */
    int KEYTYPE_DUKPT_DATA_REQ_KEY = 9;
}
