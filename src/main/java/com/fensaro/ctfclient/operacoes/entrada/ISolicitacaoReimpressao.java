package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Mapa de constantes utilizadas pelo processo de solicitacao de reimpressao
 * e solicitacao de reimpressao sem persistencia.
 */
public interface ISolicitacaoReimpressao {

    /**
     * Constante utilizada no processo de operador CTF para requisitar uma
     * operacao de F7 - Solicitacao de Reimpressao junto ao CTF/A.
     */
    String OPERACAO_REIMPRESSAO = "F7";

    /**
     * Constante utilizada no processo de operador CTF para requisitar uma
     * operacao de 1F - Solicitacao de Reimpressao sem persistencia junto ao
     * CTF/A.
     */
    String OPERACAO_1F = "1F";

}
