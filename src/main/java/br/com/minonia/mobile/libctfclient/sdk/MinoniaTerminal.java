/*
 * Holds merchant, store and checkout identifiers set once in the constructor with no setters. Null
 * or empty values are accepted as given.
 */
package br.com.minonia.mobile.libctfclient.sdk;

public class MinoniaTerminal {
    private String merchant;
    private String store;
    private String checkout;

    public MinoniaTerminal(String aMerchant, String aStore, String aCheckout) {
        this.merchant = aMerchant;
        this.store = aStore;
        this.checkout = aCheckout;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getStore() {
        return store;
    }
}
