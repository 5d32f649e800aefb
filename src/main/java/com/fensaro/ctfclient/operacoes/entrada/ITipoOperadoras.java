package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Mapa dos tipos de operadoras para transacoes com prepago.
 */
public interface ITipoOperadoras {

    /**
     * Autorizadora das transacoes feita através de Voucher.
     */
    String AUTORIZADORA_VOUCHER = "1";
    
    /**
     * Autorizadora das transacoes feitas através de Private Label.
     */
    String AUTORIZADORA_PRIVATE_LABEL = "2";
    
    /**
     * Autorizadora das transacoes feitas através de Vale Gas.
     */
    String AUTORIZADORA_VALE_GAS = "3";
    
    /**
     * Autorizadora das transacoes feitas através de Credito Celular.
     */
    String AUTORIZADORA_CREDITO_CELULAR = "4";
    
    /**
     * Autorizadora das transacoes feitas através de Recarga de Telefone.
     */
    String AUTORIZADORA_RECARGA_TELEFONE = "8";
    
	/**
	 * Define a autorizadora das transacoes como Prepago
	 */
	String AUTORIZADORA_PREPAGO_DIGITAL = "A";
}
