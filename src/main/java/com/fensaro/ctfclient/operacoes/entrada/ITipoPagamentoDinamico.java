package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Classe que irá mapear todos os tipos de pagamento disponíveis para o
 * pagmento dinamico.
 */
public interface ITipoPagamentoDinamico {

    /**
     * Tipo do pagamento, definido como DINHEIRO.
     */
    int PAGAMENTO_DINHEIRO = 0x01;
    
    /**
     * Tipo do pagamento, definido como CHEQUE.
     */
    int PAGAMENTO_CHEQUE = 0x02;

    /**
     * Tipo do pagamento, definido como CHEQUE DE BANCO.
     */
    int PAGAMENTO_CHEQUE_BANCO = 0x03;

    /**
     * Tipo do pagamento, definido como DEBITO.
     */
    int PAGAMENTO_DEBITO = 0x04;

    /**
     * Tipo do pagamento, definido como CREDITO.
     */
    int PAGAMENTO_CREDITO = 0x05;

    /**
     * Tipo do pagamento, definido como CARTAO PROPRIO.
     */
    int PAGAMENTO_CARTAO_PROPRIO = 0x06;
}
