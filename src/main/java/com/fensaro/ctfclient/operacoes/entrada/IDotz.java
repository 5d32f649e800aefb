package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Valores e constantes utilizados no processo DOTZ.
 */
public interface IDotz {

    /**
     * Tipo identificador por CPF.
     */
    int TIPO_IDENTIFICACAO_CPF = 1;
    
    /**
     * Tipo identificador por numero do cartao Dotz.
     */
    int TIPO_IDENTIFICACAO_CARTAO_DOTZ = 2;
}
