package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Valores globais de captura de produtos.
 */
public interface ICapturaCartaoPrepago {
    
    /**
     * Teclado para digitacao de produtos.
     */
    int CAPTURA_TECLADO = 1;

    /**
     * Scanner de codigo de produtos.
     */
    int CAPTURA_SCANNER = 3;


    /**
     * Leitor de documentos.
     */
    int CAPTURA_LEITOR_DOCUMENTOS = 3;
}
