/*
 * Sends a promotion query with operation 7Y through apitef, reusing the shared request and
 * identity in Contexto. The response is stored in Contexto whatever its value, and any retorno
 * other than 0 gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Consulta Promoção.
 */
public class MicConsultaPromocao {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
    /**
     * Efetua consulta promoção.
     *
     * @param processObj the process obj
     * @return the string
     */
    public String execute(Process processObj) {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        // This mutates the shared EntradaApiTefC, so later steps that reuse it see operation 7Y
        // unless they set their own.
        entrada.setOperacao("7Y");
        SaidaApiTefC saida = processObj.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
        Contexto.getContexto().setSaidaApiTefC(saida);
        if (saida.getRetorno() != 0) {
            return ERROR;
        }
        return SUCCESS;
    }
}
