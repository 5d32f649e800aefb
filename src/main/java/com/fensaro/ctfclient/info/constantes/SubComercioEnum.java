/*
 * Sub-merchant fields, each paired with a size in tamanho and a description that matches its name.
 */
package com.fensaro.ctfclient.info.constantes;

public enum SubComercioEnum {

    ID(15, "ID"),
    CNPJ(14, "CNPJ"),
    /**
     * 02 is an octal literal equal to 2; a leading zero before 8 or 9 would not compile.
     */
    LOGRADOURO(02, "LOGRADOURO"),
    CIDADE(13, "CIDADE"),
    ESTADO(02, "ESTADO"),
    CEP(8, "CEP"),
    RAZAO_SOCIAL(02, "RAZAO_SOCIAL"),
    NOME_FANTASIA(02, "NOME_FANTASIA"),
    TELEFONE(11, "TELEFONE");

    private final int tamanho;
    private final String descricao;

    private SubComercioEnum(int tamanho, String descricao) {
        this.tamanho = tamanho;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getTamanho() {
        return tamanho;
    }
}
