/*
 * Sends the log-less cancellation with a fixed transaction code, unless the current output lists
 * exactly one product.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCancelamentoSemLog extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // An output must already be in the context. One product skips the send, while no product
        // array or several products lead to a send.
        if (contexto.getSaidaApiTefC().getProdutos() != null && contexto.getSaidaApiTefC().getProdutos().length == 1) {
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        return "2W";
    }
}
