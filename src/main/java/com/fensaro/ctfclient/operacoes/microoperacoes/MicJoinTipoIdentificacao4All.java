/*
 * Maps the identification type in the context's API input to a flow outcome string; any code other
 * than the two handled values gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoIdentificacao4All
{
    public static final String SUCCESS_TELEFONE = "SUCCESS_TELEFONE";
    public static final String SUCCESS_CPF = "SUCCESS_CPF";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process process)
    {
        // Read once into a local so both comparisons test the same value.
        int tipoIdentificacao = Contexto.getContexto().getEntradaApiTefC().getTipoIdentificacao4all();

        // 1 = telefone
        if (tipoIdentificacao == 1)
        {
            return SUCCESS_TELEFONE;
        }

        // 2 = CPF
        if (tipoIdentificacao == 2)
        {
            return SUCCESS_CPF;
        }

        return ERROR;
    }
}
