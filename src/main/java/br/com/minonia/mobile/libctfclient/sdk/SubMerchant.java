/*
 * Immutable holder whose toString is the layout that gets sent, so changing toString changes the
 * data sent. Fixed fields are padded or cut to their width, and variable fields carry their own
 * length. Every field's position therefore follows from the fields before it.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import java.io.Serializable;
import java.util.Locale;

/**
 * Dados do subcomércio enviados na transação. O toString() monta a configuração posicional que o
 * CTFClient lê: ID (15), CNPJ (14), logradouro (tamanho em 2 dígitos + texto), cidade (13),
 * estado (2), CEP (8), razão social e nome fantasia (tamanho em 2 dígitos + texto) e o telefone.
 */
public class SubMerchant implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String cnpj;
    private final String address;
    private final String city;
    private final String state;
    private final String zipCode;
    private final String companyName;
    private final String tradeName;
    private final String phone;

    public SubMerchant(String id, String cnpj, String address, String city, String state, String zipCode,
                       String companyName, String tradeName, String phone) {
        this.id = id;
        this.cnpj = cnpj;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.companyName = companyName;
        this.tradeName = tradeName;
        this.phone = phone;
    }

    private static String fixo(String valor, int tamanho) {
        // Left-aligns and cuts to width. fixo("SP", 2) is SP, fixo("ABC", 2) is AB, and a null
        // city gives 13 spaces.
        return String.format(Locale.ROOT, "%-" + tamanho + "." + tamanho + "s", valor == null ? "" : valor);
    }

    private static String variavel(String valor) {
        String texto = valor == null ? "" : valor;
        // Adds a two-digit length prefix: "Rua A" becomes 05Rua A and null becomes 00. A text of
        // 100 or more characters gets a three-digit prefix.
        return String.format(Locale.ROOT, "%02d", texto.length()) + texto;
    }

    @Override
    public String toString() {
        return fixo(id, 15) + fixo(cnpj, 14) + variavel(address) + fixo(city, 13) + fixo(state, 2)
                + fixo(zipCode, 8) + variavel(companyName) + variavel(tradeName) + (phone == null ? "" : phone);
    }
}
