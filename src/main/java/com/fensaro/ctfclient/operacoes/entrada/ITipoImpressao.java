package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface contendo os tipos de impressão/solicitação de impressão.
 */
public interface ITipoImpressao {

    /**
     * Tipo de impressao ultimo comprovantes.
     */
    int ULTIMO_COMPROVANTE = 0;

    /**
     * Tipo de impressao comprovante especifico.
     */
    int COMPROVANTE_ESPECIFICO = 1;
}
