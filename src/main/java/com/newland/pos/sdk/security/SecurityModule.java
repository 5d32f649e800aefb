/*
 * Key management and DES arithmetic for the terminal, reached through one shared instance. Most
 * methods convert hex strings with BytesUtils and hand them to PublicLibJNIService, which holds
 * the keys, loads main and work keys, computes MACs and runs DES or 3DES with a stored key chosen
 * only by key type. The softdes family instead runs DES or 3DES in Java through javax.crypto with
 * a key the caller passes in. A native result of 0 means success: loadMainKey and updatemainkey
 * return the code, the MAC and des methods return null on failure, and loadWorkKey throws. The
 * main key index set through setCurrentMainKeyIndex is cached statically, and the work key slot
 * numbers are derived from it.
 */
package com.newland.pos.sdk.security;

import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityModule {

    /**
     * 主密钥索引
     */
    private static int mainKeyIndex;

    /**
     * MAC密钥类型
     */
    public static final int MAC = 0x00;

    /**
     * PIN密钥类型
     */
    public static final int PIN = 0x01;

    /**
     * TDK密钥类型
     */
    public static final int TDK = 0x02;

    /**
     * Data key type; any value other than the four type constants makes loadWorkKey and the des
     * methods throw IllegalArgumentException before a native call.
     */
    public static final int DATA = 0x03;
    /**
     * MAC计算的类型
     */
    public static final int MAC_TYPE_ECB = 0x00;
    /**
     * calcMac forwards its algorithm_macType to the native call unchanged, so these values reach
     * the native layer as they are.
     */
    public static final int MAC_TYPE_X99 = 0x01;
    public static final int MAC_TYPE_X919 = 0x02;
    public static final int MAC_TYPE_9606 = 0x03;

    /**
     * 每个主密钥对应的工作密钥个数
     */
    private static final int WORKKEY_COUNT = 4;
    /**
     * Offsets 1 to 4 inside a block of WORKKEY_COUNT slots per main key, so blocks never overlap:
     * main index 0 uses slots 1 to 4, main index 1 uses 5 to 8.
     */
    private static final int DEFAULT_MAC_WK_INDEX = 1;
    private static final int DEFAULT_PIN_WK_INDEX = 2;
    private static final int DEFAULT_TRACK_WK_INDEX = 3;
    private static final int DEFAULT_DATA_WK_INDEX = 4;

    /**
     * Both modes use NoPadding, so the soft methods need data whose length is a whole number of
     * 8-byte blocks, or Cipher.doFinal throws.
     */
    private static final String Algorithm_3DES = "DESede/ECB/NoPadding";
    private static final String Algorithm_DES = "DES/ECB/NoPadding";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe without locking.
     */
    private static class InnerSecurityModule {
        private static final SecurityModule INSTANCE = new SecurityModule();
    }

    private SecurityModule() {
        // empty private constructor
    }

    public static SecurityModule getInstance() {
        return InnerSecurityModule.INSTANCE;
    }

    /**
     * The native layer is told first; if that call throws, the cached index keeps its old value.
     */
    public void setCurrentMainKeyIndex(int index) {
        PublicLibJNIService.jnisetcurrentmainkeyindex(index);
        mainKeyIndex = index;
    }

    public int getCurrentMainKeyIndex() {
        return mainKeyIndex;
    }

    /**
     * 获取工作密钥索引
     */
    private int getWorkKeyIndex(int defaultWorkKeyIndex) {
        // Example: with main key index 2, the MAC slot is 2 * 4 + 1 = 9, PIN 10, TDK 11 and data
        // 12.
        return getCurrentMainKeyIndex() * WORKKEY_COUNT + defaultWorkKeyIndex;
    }

    /**
     * These four getters only compute slot numbers from the cached main key index; they read
     * nothing from the native layer.
     */
    public int getMACIndex() {
        return getWorkKeyIndex(DEFAULT_MAC_WK_INDEX);
    }

    public int getPINIndex() {
        return getWorkKeyIndex(DEFAULT_PIN_WK_INDEX);
    }

    public int getTDKIndex() {
        return getWorkKeyIndex(DEFAULT_TRACK_WK_INDEX);
    }

    public int getDataIndex() {
        return getWorkKeyIndex(DEFAULT_DATA_WK_INDEX);
    }

    /**
     * 装载主密钥
     *
     * @param keySipherHex 主密钥密文
     */
    public int loadMainKey(int keyIndex, String keySipherHex) {
        // keyIndex goes to the native layer unchanged, whereas updatemainkey adds 1 to its
        // indices; this call does not change the cached current main key index.
        LoggerUtils.d("密钥index:" + keyIndex);
        byte[] key_bytes = new byte[keySipherHex.length() / 2];
        int nRet = -1;
        try {
            // The length passed is in bytes, half the hex length: 32 hex characters give 16 bytes.
            // Any exception, for example from hex conversion, is reported as -1.
            nRet = PublicLibJNIService.jniloadmainkey(keyIndex, BytesUtils.hexStringToBytes(keySipherHex),
                    keySipherHex.length() / 2);
            if (nRet != 0) {
                LoggerUtils.d("loadMainKey__FAIL:nRet = " + nRet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nRet = -1;
        }
        return nRet;
    }

    /**
     * 装载工作密钥(主密钥加密)
     *
     * @throws Exception 装载失败
     */
    public void loadWorkKey(int type, String keySipherHex, String checkValueHex) throws Exception {
        byte[] key_bytes = new byte[keySipherHex.length() / 2];
        int nKeyType = 0;
        // Translates the public type constant to the native key type code; an unknown type throws
        // before anything is logged or loaded.
        switch (type) {
            case PIN:
                LoggerUtils.d("nkeytype:PIN");
                nKeyType = 0;
                break;
            case MAC:
                LoggerUtils.d("nkeytype:MAC");
                nKeyType = 1;
                break;
            case TDK:
                LoggerUtils.d("nkeytype:TDK");
                nKeyType = 2;
                break;
            case DATA:
                nKeyType = 3;
                break;
            default:
                throw new IllegalArgumentException("unkown type :" + type);
        }

        LoggerUtils.d("cv_string：" + checkValueHex);

        byte[] newkey = BytesUtils.hexStringToBytes(keySipherHex);
        // A null check value is passed to the native call as null rather than converted.
        byte[] newCv = checkValueHex == null ? null : BytesUtils.hexStringToBytes(checkValueHex);

        int nRet = PublicLibJNIService.jniloadworkkey(nKeyType, newkey, keySipherHex.length() / 2,
                newCv);

        // Any nonzero native code becomes a generic Exception, and the code itself is not kept in
        // it.
        if (nRet != 0) {
            LoggerUtils.d("loadWorkKey________FAIL");
            throw new Exception("loadworkkey_fail");
        }

    }

    /**
     * MAC运算计算
     */
    public String calcMac(int algorithm_macType, String dataHex) {
        int nRet = -1;
        byte[] data = new byte[dataHex.length() / 2];
        // The native call writes the MAC into this 8-byte buffer, which is turned into the
        // returned string only when the call returns 0; failure or an exception yields null.
        byte[] macRet = new byte[8];
        String result = null;
        try {
            nRet = PublicLibJNIService.jnicalcmac(algorithm_macType, BytesUtils.hexStringToBytes(dataHex),
                    dataHex.length() / 2, macRet);
            if (nRet != 0) {
                LoggerUtils.d("jnicalcmac________FAIL");
            }
            result = nRet == 0 ? BytesUtils.bcdToString(macRet) : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * 删除全部密钥
     */
    public boolean clearKey() {
        // 参数为-1表示，清所有密钥
        int nRet = PublicLibJNIService.jniinitkey(-1);
        // Success here is any non-negative code, unlike the other native calls in this class,
        // which require exactly 0.
        return nRet >= 0 ? true : false;
    }

    /**
     * DES加密运算
     */
    public String des(int keyType, String data) {
        // Only this 8-byte buffer is read back, so the returned string covers one block whatever
        // the input length.
        byte[] dataOutput = new byte[8];
        int nKeyType = 0;
        switch (keyType) {
            case PIN:
                nKeyType = 0;
                break;
            case MAC:
                nKeyType = 1;
                break;
            case TDK:
                nKeyType = 2;
                break;
            case DATA:
                nKeyType = 3;
                break;
            default:
                throw new IllegalArgumentException("unkown type :" + keyType);
        }
        String result = null;
        try {
            // The key is chosen by nKeyType alone; no slot index is passed to the native call.
            int nRet = PublicLibJNIService.jnides(nKeyType, BytesUtils.hexStringToBytes(data), dataOutput);
            if (nRet == 0) {
                LoggerUtils.d("des________SUCC");
            } else {
                LoggerUtils.d("des________FAIL");
            }
            result = nRet == 0 ? BytesUtils.bcdToString(dataOutput) : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * DES-1解密运算
     */
    public String undes(int keyType, String data) {
        // Mirrors des with jniundes; the same type mapping, 8-byte output buffer and null on
        // failure apply.
        byte[] dataOutput = new byte[8];
        int nKeyType = 0;
        switch (keyType) {
            case PIN:
                nKeyType = 0;
                break;
            case MAC:
                nKeyType = 1;
                break;
            case TDK:
                nKeyType = 2;
                break;
            case DATA:
                nKeyType = 3;
                break;
            default:
                throw new IllegalArgumentException("unkown type :" + keyType);
        }

        String result = null;
        try {
            int nRet = PublicLibJNIService.jniundes(nKeyType, BytesUtils.hexStringToBytes(data), dataOutput);
            if (nRet == 0) {
                LoggerUtils.d("undes________SUCC");
            } else {
                LoggerUtils.d("undes________FAIL");
            }
            result = nRet == 0 ? BytesUtils.bcdToString(dataOutput) : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * DES3加密运算
     */
    public String des3(int keyType, String data) {
        // Same pattern as des but through jnides3; the result is null unless the native call
        // returns 0.
        byte[] dataOutput = new byte[8];
        int nKeyType = 0;
        switch (keyType) {
            case PIN:
                nKeyType = 0;
                break;
            case MAC:
                nKeyType = 1;
                break;
            case TDK:
                nKeyType = 2;
                break;
            case DATA:
                nKeyType = 3;
                break;
            default:
                throw new IllegalArgumentException("unkown type :" + keyType);
        }
        String result = null;
        LoggerUtils.d("type=[" + keyType + "]");
        LoggerUtils.d("nkeytype=[" + nKeyType + "]");
        LoggerUtils.d("data=[" + data + "]");
        try {
            int nRet = PublicLibJNIService.jnides3(nKeyType, BytesUtils.hexStringToBytes(data), dataOutput);
            if (nRet == 0) {
                LoggerUtils.d("output=[" + dataOutput + "]");
                LoggerUtils.d("des3________SUCC");
            } else {
                LoggerUtils.d("des3________FAIL");
            }
            result = nRet == 0 ? BytesUtils.bcdToString(dataOutput) : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * DES3-1解密运算
     */
    public String undes3(int keyType, String data) {
        // Mirrors des3 with jniundes3; only one 8-byte output block is returned.
        byte[] dataOutput = new byte[8];
        int nKeyType = 0;
        switch (keyType) {
            case PIN:
                nKeyType = 0;
                break;
            case MAC:
                nKeyType = 1;
                break;
            case TDK:
                nKeyType = 2;
                break;
            case DATA:
                nKeyType = 3;
                break;
            default:
                throw new IllegalArgumentException("unkown type :" + keyType);
        }
        String result = null;
        try {
            int nRet = PublicLibJNIService.jniundes3(nKeyType, BytesUtils.hexStringToBytes(data), dataOutput);
            if (nRet == 0) {
                LoggerUtils.d("undes3________SUCC");
            } else {
                LoggerUtils.d("undes3________FAIL");
            }
            result = nRet == 0 ? BytesUtils.bcdToString(dataOutput) : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 主密钥更新
     *
     * @param newKeyIndex 装载的新主密钥的索引
     */
    public int updatemainkey(int oldKeyIndex, int newKeyIndex, String keySipherHex) {
        LoggerUtils.d("旧密钥index:" + (oldKeyIndex));
        LoggerUtils.d("新密钥index:" + (newKeyIndex));
        byte[] key_bytes = new byte[keySipherHex.length() / 2];
        int nRet = -1;
        try {
            // JNI层的主密钥索引从1开始
            nRet = PublicLibJNIService.jniupdatemainkey(oldKeyIndex + 1, newKeyIndex + 1,
                    BytesUtils.hexStringToBytes(keySipherHex), keySipherHex.length() / 2);
            if (nRet != 0) {
                LoggerUtils.d("updatemainkey__FAIL:nRet = " + nRet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nRet = -1;
        }
        return nRet;
    }

    // 软件DES加密运算
    public String softdes(String key, String data) throws Exception {
        byte[] bKey = BytesUtils.hexStringToBytes(key);
        byte[] bData = BytesUtils.hexStringToBytes(data);
        String result = null;
        if (bKey.length != 8) {
            throw new IllegalArgumentException("key length is not 8 bytes");
        }
        result = BytesUtils.bcdToString(encryptDESNoPadding(bData, bKey));
        return result;
    }

    // 软件DES_一解密运算
    public String softundes(String key, String data) throws Exception {
        byte[] bKey = BytesUtils.hexStringToBytes(key);
        byte[] bData = BytesUtils.hexStringToBytes(data);
        String result = null;
        if (bKey.length != 8) {
            throw new IllegalArgumentException("key length is not 8 bytes");
        }
        result = BytesUtils.bcdToString(decryptDESNoPadding(bData, bKey));
        return result;
    }

    // 软件des3加密运算
    public String softdes3(String key, String data) throws Exception {
        byte[] bKey = BytesUtils.hexStringToBytes(key);
        byte[] bData = BytesUtils.hexStringToBytes(data);
        String result = null;
        if (bKey.length != 16) {
            throw new IllegalArgumentException("key length is not 16 bytes");
        }
        result = BytesUtils.bcdToString(encrypt3DESNoPadding(bData, bKey));

        return result;
    }

    // 软件Des3解密运算
    public String softundes3(String key, String data) throws Exception {
        byte[] bKey = BytesUtils.hexStringToBytes(key);
        byte[] bData = BytesUtils.hexStringToBytes(data);
        String result = null;
        if (bKey.length != 16) {
            throw new IllegalArgumentException("key length is not 16 bytes");
        }
        result = BytesUtils.bcdToString(decrypt3DESNoPadding(bData, bKey));

        return result;
    }

    /**
     * Errors are printed and then rethrown, so callers still receive the original exception.
     */
    private static byte[] encrypt3DESNoPadding(byte[] input, byte[] key) throws Exception {
        try {

            SecretKeySpec spec = new SecretKeySpec(build3DesKey(key), Algorithm_3DES);
            Cipher cipher = Cipher.getInstance(Algorithm_3DES);
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return cipher.doFinal(input);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Unlike the other cipher helpers, exceptions pass through here without being printed.
     */
    private static byte[] encryptDESNoPadding(byte[] input, byte[] key) throws Exception {

        SecretKeySpec spec = new SecretKeySpec(key, Algorithm_DES);
        Cipher cipher = Cipher.getInstance(Algorithm_DES);
        cipher.init(Cipher.ENCRYPT_MODE, spec);
        return cipher.doFinal(input);
    }

    private static byte[] decryptDESNoPadding(byte[] input, byte[] key) throws Exception {
        try {

            SecretKeySpec spec = new SecretKeySpec(key, Algorithm_DES);
            Cipher cipher = Cipher.getInstance(Algorithm_DES);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return cipher.doFinal(input);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

    }

    private static byte[] decrypt3DESNoPadding(byte[] input, byte[] key) throws Exception {
        try {

            SecretKeySpec spec = new SecretKeySpec(build3DesKey(key), Algorithm_3DES);
            Cipher cipher = Cipher.getInstance(Algorithm_3DES);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return cipher.doFinal(input);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

    }

    /**
     * Builds a 24-byte DESede key; a 16-byte key K1K2 becomes K1K2K1 by copying its first 8 bytes
     * to offset 16, a 24-byte key is copied as it is, and any other length throws.
     */
    private static byte[] build3DesKey(byte[] key) {
        byte[] key24 = new byte[24];
        if (key.length == 16) {
            System.arraycopy(key, 0, key24, 0, key.length);
            System.arraycopy(key, 0, key24, 16, 8);
        } else if (key.length == 24) {
            System.arraycopy(key, 0, key24, 0, key.length);
        } else {
            throw new IllegalArgumentException("Des3Encrypt only support keylength:16,24");
        }
        return key24;
    }
}
