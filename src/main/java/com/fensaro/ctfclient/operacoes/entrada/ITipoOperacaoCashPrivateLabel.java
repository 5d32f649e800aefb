package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Tipos de operacoes de CASH private label.
 */
public interface ITipoOperacaoCashPrivateLabel {

    /**
     * Operacao de Cash Private Label.
     */
    int CASH_PRIVATE_LABEL = 1;
    
    /**
     * Operacao de consulta de CASH Private Label.
     */
    int CONSULTA_CASH_PRIVATE_LABEL = 2;
}
