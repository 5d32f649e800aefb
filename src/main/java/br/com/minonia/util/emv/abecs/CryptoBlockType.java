/*
 * Maps each chaining-mode character to its constant by a linear search over values().
 */
package br.com.minonia.util.emv.abecs;

/**
 * The key is the second character of SPE_MTHDDAT (block chaining mode), one character and unique.
 */
public enum CryptoBlockType {
    ECB("0"),
    CBC("1");

    private final String key;

    CryptoBlockType(String key) {
        this.key = key;
    }

    /**
     * Returns null for an unknown or null key instead of throwing.
     */
    public static CryptoBlockType toEnum(String key) {
        for (CryptoBlockType cryptoBlockType : CryptoBlockType.values()) {
            // Calls equals on the constant's key, so a null argument simply fails to match:
            // toEnum("1") gives CBC, while toEnum("2") or toEnum(null) gives null.
            if (cryptoBlockType.getKey().equals(key)) {
                return cryptoBlockType;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }
}
