/*
 * Holds one EMV CA public key record as plain fields set and read one by one. The index can be
 * given as a byte or as a hex string. The string form is parsed by the private hex converter, and
 * its first byte becomes the byte index that getIndex returns.
 */
package com.bellevan.library.smartpos.emv;

/**
 * 支持设置/获取CA公钥信息
 * <p>
 * index        CA公钥索引
 * alg          公钥签名算法
 * rid          注册服务供应商标记符
 * exponent     公钥指数
 * expDate      公钥有效截至期
 * pubKey       CA公钥
 * digest       CA公钥验证的时候用到的HASH值
 * digestFlag   该CA密钥的HASH算法标识
 */
public class CAPublicKeyInfo {
    private byte[] mpubKey;
    private byte[] mRid;
    private byte[] mExpDate;
    private byte[] mExponent;
    private byte[] mDigest;
    private byte mIndex;
    private byte mAlg;
    private byte mDigestFlag;
    private String index;

    public CAPublicKeyInfo() {

    }

    public byte[] getPubKey() {
        return mpubKey;
    }

    public byte[] getRid() {
        return mRid;
    }

    public byte[] getExpDate() {
        return mExpDate;
    }

    public byte[] getExponent() {
        return mExponent;
    }

    public byte[] getDigest() {
        return mDigest;
    }

    public byte getIndex() {
        return mIndex;
    }

    public byte getAlg() {
        return mAlg;
    }

    public byte getDigestFlag() {
        return mDigestFlag;
    }

    public void setPubKey(byte[] pubKey) {
        this.mpubKey = pubKey;
    }

    public void setRid(byte[] rid) {
        this.mRid = rid;
    }

    public void setExpDate(byte[] expDate) {
        this.mExpDate = expDate;
    }

    public void setExponent(byte[] exponent) {
        this.mExponent = exponent;
    }

    public void setDigest(byte[] digest) {
        this.mDigest = digest;
    }

    public void setIndex(byte index) {
        this.mIndex = index;
    }

    public void setAlg(byte alg) {
        this.mAlg = alg;
    }

    public void setDigestFlag(byte digestFlag) {
        this.mDigestFlag = digestFlag;
    }

    public void setIndex(String index) {
        this.index = index;
        // Only the first parsed byte is kept, so "A" becomes "0A" and gives 0x0A, and "0A1B" also
        // gives 0x0A; an empty string yields a zero-length array, so [0] throws.
        this.mIndex = hexToBytes(index)[0];
    }

    // Converts a hex string to bytes; an odd-length string gets a leading '0'.
    private byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            // Null maps to a single zero byte, so setIndex(null) sets the index to 0.
            return new byte[]{0};
        } else {
            if (hexString.length() % 2 == 1) {
                hexString = "0".concat(hexString);
            }

            // Uppercasing lets the letter branch below treat 'a'-'f' with the same offset as
            // 'A'-'F'.
            hexString = hexString.toUpperCase();
            int len = hexString.length() / 2;
            byte[] ret = new byte[len];
            int pos = 0;

            for (int i = 0; i < len; ++i) {
                int high = hexString.charAt(pos++);
                // Codes up to 57 ('9') subtract 48; anything higher subtracts 55, so 'B' (66)
                // gives 11.
                high = high <= 57 ? high - 48 : high - 55;
                high <<= 4;
                int low = hexString.charAt(pos++);
                low = low <= 57 ? low - 48 : low - 55;
                // With the high nibble shifted four bits, 'A','1' gives 0xA0 | 0x1 = 0xA1.
                ret[i] = (byte) (high | low);
            }

            return ret;
        }
    }


}
