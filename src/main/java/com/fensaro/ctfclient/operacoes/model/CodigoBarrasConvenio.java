/*
 * Reads a convênio barcode of at least 44 characters that must start with 8. It marks the tipo de
 * conta as CONVENIO and takes segmento, identificador and an amount with two decimal places from
 * fixed positions.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Representa um código de barras de pagamento de convênio
 *
 */

public class CodigoBarrasConvenio extends AbstractCodigoPagamento {
    private String segmento;
    private int identificadorRealReferencia;
    private BigDecimal valor;
    public static final int SEGMENTO_PREFEITURA = 1;
    public static final int SEGMENTO_SANEAMENTO = 2;
    public static final int SEGMENTO_ENERGIA_ELETRICA_E_GAS = 3;
    public static final int SEGMENTO_TELECOMUNICACOES = 4;
    public static final int SEGMENTO_ORGAOS_GOVERNAMENTAIS = 5;
    public static final int SEGMENTO_CARNES = 6;
    public static final int SEGMENTO_USO_INTERNO_BANCO = 9;

    public int getIdentificadorRealReferencia() {
        return identificadorRealReferencia;
    }

    public String getSegmento() {
        return segmento;
    }

    @Override
    public BigDecimal getValor() {
        return valor;
    }

    public CodigoBarrasConvenio(String codigoPagamento) {
        super(codigoPagamento);
        if (codigoPagamento == null || codigoPagamento.length() < 44)
            throw new IllegalArgumentException("Código de barras nulo ou de tamanho inválido");

        //verifica se é convênio
        if (!codigoPagamento.substring(0, 1).equals("8"))
            throw new IllegalArgumentException("O código de barras informado não é um convênio");

        setTipoConta(CONVENIO);

        this.segmento = codigoPagamento.substring(1, 2);

        // Index 2 must be a digit, or new Integer throws NumberFormatException.
        this.identificadorRealReferencia = new Integer((codigoPagamento.substring(2, 3)));

        // The eleven characters at indexes 4 to 14 are the amount in cents, so 00000012345 becomes
        // 123.45. The character at index 3 and everything after index 14 are not read here.
        this.valor = new BigDecimal(codigoPagamento.substring(4, 15));
        valor = this.valor.movePointLeft(2);
    }

}
