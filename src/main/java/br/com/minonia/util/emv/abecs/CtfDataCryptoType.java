/*
 * Maps the CTF crypto codes 0 to 7 to an ABECS data crypto type and block type, with a description
 * used in error messages. CryptoParamsService looks an entry up by code and joins the keys of its
 * two parts into SPE_MTHDDAT. DES and DUKPT_DES have no ABECS pair and are rejected there.
 */
package br.com.minonia.util.emv.abecs;

public enum CtfDataCryptoType {
    DES(0, null, null, "DES_EBC"),
    TDES(1, DataCryptoType.MK_WK, CryptoBlockType.ECB, "TDES_EBC"),
    DUKPT_DES(2, null, null, "DUKPT_DES_EBC"),
    DUKPT_TDES(3, DataCryptoType.DUKPT, CryptoBlockType.ECB, "DUKPT_TDES_EBC"),
    TDES_CBC(4, DataCryptoType.MK_WK, CryptoBlockType.CBC, "TDES_CBC"),
    DUKPT_TDES_CBC(5, DataCryptoType.DUKPT, CryptoBlockType.CBC, "DUKPT_TDES_CBC"),
    ANY_TDES(6, DataCryptoType.TDES, CryptoBlockType.ECB, "ANY_TDES"),
    ANY_TDES_CBC(7, DataCryptoType.TDES, CryptoBlockType.CBC, "ANY_TDES_CBC");

    private final int ctfType;
    /**
     * Null together with cryptoBlockType when the code has no ABECS equivalent.
     */
    private final DataCryptoType dataCryptoType;
    private final CryptoBlockType cryptoBlockType;
    private final String description;

    CtfDataCryptoType(int ctfType, DataCryptoType dataCryptoType, CryptoBlockType cryptoBlockType, String description) {
        this.ctfType = ctfType;
        this.dataCryptoType = dataCryptoType;
        this.cryptoBlockType = cryptoBlockType;
        this.description = description;
    }

    /**
     * Linear scan over values(); codes are unique, and an unknown code returns null instead of
     * throwing.
     */
    public static CtfDataCryptoType toEnum(int ctfType){
        for (CtfDataCryptoType ctfDataCryptoType : CtfDataCryptoType.values()){
            if (ctfDataCryptoType.getCtfType() == ctfType){
                return ctfDataCryptoType;
            }
        }
        return null;
    }

    public CryptoBlockType getCryptoBlockType() {
        return cryptoBlockType;
    }

    public DataCryptoType getCryptoType() {
        return dataCryptoType;
    }

    public int getCtfType() {
        return ctfType;
    }

    public String getDescription() {
        return description;
    }
}
