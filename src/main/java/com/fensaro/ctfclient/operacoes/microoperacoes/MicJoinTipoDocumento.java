/*
 * Maps the document type code in the context's API input to a flow outcome: 2 gives SUCESS_CPF, 1
 * gives SUCESS_CNPJ, and any other value yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoDocumento
{
    public static final String SUCESS_CPF = "SUCESS_CPF";
    public static final String SUCESS_CNPJ = "SUCESS_CNPJ";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process processo)
    {
        if(Contexto.getContexto().getEntradaApiTefC().getTipoDocumento() == 2)
        {
            return SUCESS_CPF;
        }
        else if(Contexto.getContexto().getEntradaApiTefC().getTipoDocumento() == 1)
        {
            return SUCESS_CNPJ;
        }

        return ERROR;
    }
}
