/*
 * ABECS data crypto types, each with a one-character key used as the first character of
 * SPE_MTHDDAT. toEnum compares keys by exact string equality and returns null for an unknown or
 * null key.
 */
package br.com.minonia.util.emv.abecs;

public enum DataCryptoType {
    MK_WK("1", "MK/WK:TDES:DAT"),
    DUKPT("5", "DUKPT:TDES:DAT#3"),
    TDES("9", "TDES com chave aleatória");

    private final String key;
    private final String description;

    DataCryptoType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public static DataCryptoType toEnum(String key){
        for (DataCryptoType dataCryptoType : DataCryptoType.values()) {
            if (dataCryptoType.getKey().equals(key)) {
                return dataCryptoType;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }


    public String getKey() {
        return key;
    }


}
