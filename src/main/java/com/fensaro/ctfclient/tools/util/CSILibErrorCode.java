/*
 * Maps the negative status codes of the native security library to enum constants with Portuguese
 * descriptions. getByErrorCode does the lookup: it returns null for zero or positive codes and
 * ERR_NOT_CATEGORISED for any negative code that has no constant.
 */
package com.fensaro.ctfclient.tools.util;

import java.util.Arrays;
import java.util.stream.Collectors;

public enum CSILibErrorCode {
    ERR_PARAM(-1, "Erro nos parametros enviados"),
    ERR_MEMORY(-2, "Erro ao alocar memória"),
    ERR_WORD(-3, "Erro no formato da palavra chave enviada"),
    ERR_FILE(-4, "Erro ao acessar, criar ou ler o arquivo"),
    ERR_OBFUSC(-5, "Erro ao obfuscar/deobfuscar um dado"),
    ERR_NOT_CATEGORISED(-999, "Erro não classificado")
    ;
    private final int errorCode;
    private final String description;

    CSILibErrorCode(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public static CSILibErrorCode getByErrorCode(int errorCode) {
        // Non-negative codes are not errors, so no constant applies; for example, -3 yields
        // ERR_WORD and -42 yields ERR_NOT_CATEGORISED.
        if(errorCode >= 0) return null;
        return Arrays.stream(CSILibErrorCode.values())
                .collect(Collectors.toList())
                .stream()
                .filter(code -> code.getErrorCode() == errorCode)
                .findFirst()
                .orElse(ERR_NOT_CATEGORISED);
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
