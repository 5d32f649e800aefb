/*
 * Reports whether the static context already holds an API output object, so a flow can branch on
 * SAIDA_NOT_NULL or SAIDA_NULL before anything reads that output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinSaida {

    public static final String SAIDA_NOT_NULL = "SAIDA_NOT_NULL";
    public static final String SAIDA_NULL = "SAIDA_NULL";

    public MicJoinSaida() {

    }

    public String execute(com.fensaro.ctfclient.operacoes.Process processo)
    {
        if(Contexto.getContexto().getSaidaApiTefC() != null)
        {
            return SAIDA_NOT_NULL;
        }

        return SAIDA_NULL;
    }
}
