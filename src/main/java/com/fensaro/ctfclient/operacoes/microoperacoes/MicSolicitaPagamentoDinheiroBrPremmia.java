/*
 * Requests a BR Premmia cash payment. It sets the operation on the input record shared through the
 * context, shows the peripherals' solicitation message, sends the request with the context's
 * identification and stores the output back in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Solicita o pagamento em dinheiro BR Premmia
 */
public class MicSolicitaPagamentoDinheiroBrPremmia {

    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public String execute(Process process) throws ExcecaoNaoLocal {

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        entradaApiTefC.setOperacao(ConstantesApiCtf.PAGAMENTO_DINHEIRO_BR_PREMMIA.getValue());

        process.getPerifericos().solicitationMessage();

        SaidaApiTefC saidaCtf = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
        Contexto.getContexto().setSaidaApiTefC(saidaCtf);

        // A return of 0 gives SUCCESS; any other value, negative ones included, gives ERROR.
        return saidaCtf.getRetorno() != 0 ? ERROR : SUCCESS;
    }
}
