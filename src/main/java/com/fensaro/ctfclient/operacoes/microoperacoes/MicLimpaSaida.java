package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe que remove dados existentes do contexto de saída.
 *  
 */
public class MicLimpaSaida {

    /** mensagem de sucesso */
    public static final String SUCCESS = "SUCCESS";

    /**
     * Limpar o contexto de saída
     * 
     * @param processo  processo contexto da operacao
     * @return sucesso
     */
    public String execute(Process processo) throws ExcecaoNaoLocal {
        // Later steps that read the output context get null until a new one is set.
        Contexto.getContexto().setSaidaApiTefC(null);
        return SUCCESS;
    }
}
