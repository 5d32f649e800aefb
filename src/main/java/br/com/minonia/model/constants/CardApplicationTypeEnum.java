/*
 * Maps two-character card application codes to constants carrying a display description and, for
 * credit and debit only, a short alias; getEnumByCode resolves a code back to its constant.
 */
package br.com.minonia.model.constants;

public enum CardApplicationTypeEnum {
    CREDIT("01", "Crédito", "CRED"),
    DEBIT_OR_VOUCHER("02", "Débito", "DEBI"),
    COIN_ACCEPTOR_OR_CDC("03", "Moedeiro"),
    PRIVATE_LABEL("05", "Desconhecido"),
    PURCHASE_AND_WITHDRAWAL("06", "Desconhecido");

    private final String code;
    private final String description;
    private final String alias;

    /**
     * Leaves alias null, so getAlias returns null for COIN_ACCEPTOR_OR_CDC, PRIVATE_LABEL and
     * PURCHASE_AND_WITHDRAWAL.
     */
    CardApplicationTypeEnum(final String code, final String description) {
        this.code = code;
        this.description = description;
        this.alias = null;
    }

    CardApplicationTypeEnum(final String code, final String description, final String alias) {
        this.code = code;
        this.description = description;
        this.alias = alias;
    }

    /**
     * Exact, case-sensitive linear scan; a null, empty or unlisted code such as "04" returns null
     * rather than a default, so callers must check the result.
     */
    public static CardApplicationTypeEnum getEnumByCode(final String code) {
        if (code != null && !code.isEmpty()) {
            for (final CardApplicationTypeEnum cate : values()) {
                if (cate.getCode().equals(code)) {
                    return cate;
                }
            }
        }
        return null;
    }

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
