/*
 * Defines CTF response outcomes by numeric id and description, exposing a two-digit zero-padded
 * code string as the EnumWithValue value.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum CodigoRespostaCTF implements EnumWithValue<String> {
    APROVADO(0, "Aprovado"),
    AUTORIZACAO_PARCIAL(1, "Aprovado com saldo restante do voucher"),
    COMPRA_E_SAQUE_APROVA_COMPRA(2, "Aprovado apenas compra(cashbak)"),
    DCC_CREDITO_E_PRE_AUTORIZACAO(3, "Habilita DCC no Crédito à vista e na Pré-autorização de Crédito"),
    DCC_CONFIRMACAO_PRE_AUTORIZACAO(4, "Habilita DCC na Confirmação de Pré-autorização de Crédito");
    private final int id;
    private final String codigo;
    private final String descricao;
    CodigoRespostaCTF(int id, String descricao) {
        this.id = id;
        // Pads the id to at least two digits: 3 becomes "03", while an id of 100 or more would
        // give three digits.
        this.codigo = String.format("%02d", id);
        this.descricao = descricao;
    }

    @Override
    public String getValue() {
        // The value is the padded code, not the numeric id, so APROVADO yields "00".
        return this.getCodigo();
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean hasValueDefault() {
        return false;
    }
}
