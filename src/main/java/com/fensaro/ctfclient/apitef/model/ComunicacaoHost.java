/*
 * Connection result codes exposed through EnumWithValue. getValue returns the numeric codigo, 0
 * for CONN_OK and 1 for CONN_FAIL, and hasValueDefault is false for both.
 */
package com.fensaro.ctfclient.apitef.model;

public enum ComunicacaoHost implements EnumWithValue<Integer> {
    CONN_OK(0, "ok"),
    CONN_FAIL(1, "falha");


    private final int codigo;
    private final String descricao;

    ComunicacaoHost(int codigo, String descricao) {
        this.descricao = descricao;
        this.codigo = codigo;
    }

    @Override
    public Integer getValue() {
        return codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public boolean hasValueDefault() {
        return false;
    }
}
