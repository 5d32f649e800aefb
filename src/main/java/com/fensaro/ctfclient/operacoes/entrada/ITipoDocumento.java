package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface contendo os tipos de documentos.
 */
public interface ITipoDocumento {

    /**
     * Tipo de documento definido como CNPJ.
     */
    int DOCUMENTO_CNPJ = 0x01;
    
    /**
     * Tipo de documento definido como CPF.
     */
    int DOCUMENTO_CPF = 0x02;
    
    /**
     * Tipo de documento definido como numero da conta.
     */
    int DOCUMENTO_CONTA = 0x03;
    
}
