/*
 * Lists TLS cipher suite names as hyphen-separated strings, exposes them as a plain string list,
 * and implements EnumWithValue with no constant flagged as default.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CipherSuites implements EnumWithValue<String> {
    TLS_AES_128_GCM_SHA256("TLS-AES-128-GCM-SHA256"),
    TLS_AES_256_GCM_SHA384("TLS-AES-256-GCM-SHA384"),
    TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256("TLS-ECDHE-ECDSA-WITH-AES-128-GCM-SHA256"),
    TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256("TLS-ECDHE-RSA-WITH-AES-128-GCM-SHA256"),
    TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384("TLS-ECDHE-ECDSA-WITH-AES-256-GCM-SHA384"),
    TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384("TLS-ECDHE-RSA-WITH-AES-256-GCM-SHA384"),
    ECDHE_RSA_AES128_GCM_SHA256("ECDHE-RSA-AES128-GCM-SHA256");

    private final String value;

    CipherSuites(String cipherSuite) {
        this.value = cipherSuite;
    }

    /**
     * Maps every constant to its hyphenated string; although the stream is parallel, toList keeps
     * encounter order, so the list follows declaration order.
     */
    public static List<String> getListCipherSuites() {
        return Arrays.stream(CipherSuites.values()).parallel().map(CipherSuites::getValue).collect(Collectors.toList());
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean hasValueDefault() {
        return false;
    }
}
