/*
 * Gathers string constants named for device details, key handles and configurations, timing
 * settings, certificates, cipher, signature and MAC parameters, and display options. Because this
 * is an interface, every field is implicitly public, static and final, and each one is a
 * compile-time constant, so its text is copied into any class that uses it; changing a value means
 * rebuilding those classes too. At run time only the string matters, not the constant's name.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadData {
    /**
     * The values mix PascalCase, camelCase and snake_case. The exact text, case included, is the
     * value, so it cannot be worked out from the constant's name.
     */
    String DEV_NAME = "DevName";
    String VENDOR_SN = "VendorSn";
    String BOOT_VER = "BootVer";
    String CTRL_VER = "CtrlVer";
    String PRE_INSTALLED_SW_VER = "PreInstalledSwVer";
    String STORED_SYMMETRIC_KEY_NUM = "StoredSymmetricKeysNum";
    String STORED_ASYMMETRIC_KEY_NUM = "StoredAsymmetricKeysNum";
    String MAX_KEY_DEPTH = "MaxKeyDepth";
    String MAX_STATCK_SIZE = "MaxStackSize";
    String POSSIBLY_WEAK = "PossiblyWeak";
    String HW_VER = "HwVer";
    String SERIAL_NUM = "SerialNum";
    String KEY_NUM = "KeyNum";
    /**
     * KEY_CFG is "keyCfg" while KEY_CFGS is "KeyCfgs", so the singular and plural differ in the
     * case of the first letter as well as the final s.
     */
    String KEY_CFG = "keyCfg";
    String KEY_CFGS = "KeyCfgs";
    String DEST_KEY_HANDLES = "DestKeyHandles";
    String SUPERIOR_KEY_HANDLE = "SuperiorKeyHandle";
    String KEY_HANDLE = "KeyHandle";
    String KEY_LEN = "KeyLen";
    String MODE = "Mode";
    String BLOCK_FORMAT = "blockFormat";
    String PIN_ENTRY_WAY = "PinEntryWay";
    String KAP_ID = "KapId";
    String KEY_TYPE = "KeyType";
    String KEY_SIZE = "keySize";
    String MAX_SYMMETRIC_KEYS_NUM = "MaxSymmetricKeysNum";
    String MAX_ASYMMETRIC_KEYS_NUM = "MaxAsymmetricKeysNum";
    String MAX_KAPS_NUM = "MaxKapsNum";
    String EXISTENT_KAPS_NUM = "ExistentKapsNum";
    /**
     * This block alone uses lower snake_case values, and most of its names end in _ms.
     */
    String RESPONSE_TIME_MS = "response_time_ms";
    String MAX_KEEP_ACTIVE_MS = "max_keep_active_ms";
    String MIN_REPORT_MOVE_MS = "min_report_move_ms";
    String T_1ST_DOWN_MS = "t_1st_down_ms";
    String T_2ND_DOWN_MS = "t_2nd_down_ms";
    String T_DOWN_MS = "t_down_ms";
    String T_UP_MS = "t_up_ms";
    String T_LONG_DOWN_MS = "t_long_down_ms";
    String T_MODE = "t_mode";
    String PIN_TRIGGER_MODE = "pin_trigger_mode";
    String USE_COUNT = "UseCount";
    String WEAK = "Weak";
    String SEMI_WEAK = "SemiWeak";
    String ENC_KEY = "encKey";
    String ENC_KEY_FMT = "encKeyFmt";
    String HITS_NUM = "hits_num";
    String RSA_MATERIAL = "rsaMaterial";
    String GENERATE_MODE = "generateMode";
    String HW_TYPE = "HwType";
    String INIT_KEY_DEPTH = "InitKeyDepth";
    String CAN_SUPPORT_FIXED_KEY_SYS = "CanSupportFixedKeyKeySys";
    String CAN_SUPPORT_MKSK_KEY_SYS = "CanSupportMkSkKeySys";
    String CAN_SUPPORT_DUKPT_KEY_SYS = "CanSupportDukptKeySys";
    String USER_VER = "UserVer";
    String PIN_ENTRY_WORK_MODE = "pinEntryWorkMode";
    String PIN_BLOCK_FORMAT = "pinBlockFormat";
    String PIN_LIMIT = "pinLimit";

    String BETWEEN_PINKEY_TIMEOUT = "betweenPinKeyTimeout";

    String TIMEOUT = "timeout";
    String CHECK_VALUE = "checkValue";
    String SCHEME = "scheme";
    String SCHEME_ID = "SchemeId";
    /**
     * Certificate is the one constant named in mixed case rather than upper case, so code refers
     * to it as PinpadData.Certificate.
     */
    String Certificate = "Certificate";
    String EXPONENT = "Exponent";
    String CERTIFICATE_ISSUER = "CertificateIssuer";
    String CERTIFICATE_SUBJECT = "CertificateSubject";
    String CERTIFICATE_SUBJECT_PUBLIC_KEY_INFO = "CertificateSubjectPublicKeyInfo";
    String CERTIFICATE_SN = "CertificateSN";
    String CERTIFICATE_START_DATE = "CertificateStartDate";
    String CERTIFICATE_END_DATE = "CertificateEndDate";
    String RKI_MSG = "RkiMsg";

    String PIN_ENC_MODE = "pinEncMode";
    String PAN_BLOCK = "panBlock";
    String KEY_HANDLES = "KeyHandles";
    String KEY_INFOS = "KeyInfos";
    String KEY_INFO = "KeyInfo";
    String KEY_CHECK_VALUES = "KCVs";

    String BLOCK_CIPHER_MODE_OF_OPERATION = "BlockCipherModeOfOperation";
    String CIPHER_MGF_HASH_ALG = "CipherMgfHashAlg";
    /**
     * DST_KEY_HANDLE ("dstKeyHandle") and DEST_KEY_HANDLES ("DestKeyHandles") are separate keys
     * with different spelling and case, not the singular and plural of one key.
     */
    String DST_KEY_HANDLE = "dstKeyHandle";
    String ENC_KEY_BUF = "EncKeyBuf";
    String OAEP_LABEL = "OAEPLabel";
    String CIPHER_DATA_HASH_ALG = "CipherDataHashAlg";
    String SRC_KEY_HANDLE = "srcKeyHandle";
    String DEST_KEY_CFGS = "DestKeyCfgs";
    String SIMPLE_X509_CERT = "SimpleX509Cert";
    String EXPORT_MODE = "exportMode";
    String RESULT = "Result";
    String OPERATION = "Operation";
    String VERIFY_DATA = "VerifyData";
    String VALIDATION_DATA = "ValidationData";
    String SIGN_ALG = "SignAlg";
    String SIGN_DATA = "SignData";
    String SIGN_DATA_HASH_ALG = "SignDataHashAlg";
    String CIPHER_ALG = "CipherAlg";
    String CIPHER_DATA = "CipherData";
    String SIGN_MGF_HASH_ALG = "SignMgfHashAlg";
    String SALT_LEN = "SaltLen";
    String HASH_ALGORITHM = "HashAlgorithm";
    String PADDING_MODE = "paddingMode";


    /**
     * The ONE_SHOT_ keys differ from MAC_KEY_TYPE and MAC_VERIFY_OFFSET only in the case of their
     * first letter ("MacKeyType" vs "macKeyType", "VerifyOffset" vs "verifyOffset"), so picking
     * the wrong constant gives a different key.
     */
    String ONE_SHOT_MAC_KEY_TYPE = "MacKeyType";
    String ONE_SHOT_MAC_VERIFY_OFFSET = "VerifyOffset";
    String CARD_NO = "cardNo";
    String FORMAT = "Format";
    String MESSAGE = "Message";
    String ECC_GENERATE_PARAM = "eccGenerateParam";
    String ASN1DER_X690_CERT = "ASN1DERX690Cert";
    String IV = "IV";
    String MAC_USE_ROUTE_ENC = "macUseRouteEnc";
    String MAC_ALGORITHM = "macAlgorithm";
    String MAC_API_VERSION = "macApiVersion";
    String MAC_WORK_RESULT_TYPE = "macWorkResultType";
    String MISC = "misc";
    String MAC_VERIFY_OFFSET = "verifyOffset";
    String MAC_KEY_TYPE = "macKeyType";
    /**
     * Still compiles and keeps the value "isOnline"; the annotation only makes the compiler warn
     * where the constant is used.
     */
    @Deprecated
    String IS_ONLINE = "isOnline";
    String TIME_OUT_IN_SEC = "TimeoutInSec";
    String PUBLIC_KEY = "publicKey";
    String REACTION_MODE = "reactionMode";

    String DEV_DESC = "DevDesc";
    String USER_DATA = "UserData";
    String MAG_TRACK_DATA = "MagTrackData";
    String DOES_ENTER_KEY_CLEAR_DISPLAY = "DoesEnterKeyClearDisplay";
    String ENABLE_KEY_TONE = "EnableKeyTone";
    String SOFT_KEY_LAYOUT = "SoftKeyLayout";

}
