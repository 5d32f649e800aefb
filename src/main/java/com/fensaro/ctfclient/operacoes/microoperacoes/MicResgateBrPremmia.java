/*
 * Sends a redemption request through the TEF API. It sets the operation code on the context's API
 * input, shows the request message on the peripherals, stores the reply in the context and returns
 * ERROR for any nonzero return.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

public class MicResgateBrPremmia {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        ContextoCTFClient ctx = Contexto.getContexto();
        EntradaApiTefC entradaApiTef = ctx.getEntradaApiTefC();
        entradaApiTef.setOperacao(ConstantesApiCtf.RESGATE_BR_PREMMIA.getValue());

        process.getPerifericos().solicitationMessage();

        SaidaApiTefC saida = process.getApitef().solicitacao(ctx.getIdentApiTefC(), entradaApiTef);
        // The reply is stored before the return is checked, so later steps can read it even on
        // failure.
        ctx.setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) return ERROR;

        return SUCCESS;
    }
}
