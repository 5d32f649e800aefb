package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Mapeamento de constantes com os status de leitura de um cartão.
 */
public interface IStatusLeituraCartao {

    /**
     * Leitura realizada com sucesso (seja via chip ou tarja).
     */
    int LEITURA_OK = 0;
    
    /**
     * Leitura via chip realizada, porém falhou. Se possivel deve-se fazer a
     * leitura via tarja, mas o processo deve avisar que houve falha na leitura
     * via chip.
     */
    int LEITURA_ERRO_CHIP = 1;

    /**
     * Leitura via tarja realizada, porém falhou.
     */
    int LEITURA_ERRO_TARJA = 2;

    /**
     * Leitura via chip realizada, porém falhou. Se possivel deve-se fazer a
     * leitura via tarja, mas o processo deve avisar o usuario que o erro total
     * da leitura.
     */
    int LEITURA_ERRO_CHIP_TARJA = 3;

}
