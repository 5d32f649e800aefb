/*
 * Each constant carries a string that value() returns: payment_sdk gives "android" and postef
 * gives "postef". Because name() and value() differ for payment_sdk, code that needs the string
 * must call value().
 */
package br.com.minonia.mobile.libctfclient.sdk;

/**
 * Representa o tipo de integração a ser utilizado na aplicação.
 *
 * payment_sdk | Integração com o SDK de Pagamento da Minonia.
 *
 * postef | Integração com o Posip.
 *
 */
public enum MinoniaIntegrationType {
    /**
     * Integração com o SDK de Pagamento da Minonia.
     */
    payment_sdk("android"),
    /**
     * Integração com o Posip.
     */
    postef("postef");

    private String value;

    MinoniaIntegrationType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
