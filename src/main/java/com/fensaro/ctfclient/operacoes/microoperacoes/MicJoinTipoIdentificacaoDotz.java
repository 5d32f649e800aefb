/*
 * Maps the Dotz identification type in the context's API input to a flow outcome, with any
 * unlisted code giving ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoIdentificacaoDotz
{
    public static final String SUCCESS_CPF = "SUCCESS_CPF";
    public static final String SUCCESS_DOTZ = "SUCCESS_DOTZ";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process process)
    {
        // Here 1 means CPF, the reverse of MicJoinTipoIdentificacao4All, where CPF is 2, so the
        // two mappings are not interchangeable.
        int tipoIdentificacao = Contexto.getContexto().getEntradaApiTefC().getTipoIdentificacaoDotz();

        // 1 = CPF
        if (tipoIdentificacao == 1)
        {
            return SUCCESS_CPF;
        }

        // 2 = identificador Dotz
        if (tipoIdentificacao == 2)
        {
            return SUCCESS_DOTZ;
        }

        return ERROR;
    }
}
