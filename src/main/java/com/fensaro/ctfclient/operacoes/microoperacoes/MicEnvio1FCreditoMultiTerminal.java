/*
 * Sends with code 24 whatever the operation or card read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCreditoMultiTerminal extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // The inherited send's result is passed through checkProdutosSaida, whose return value
        // becomes this step's result.
        return checkProdutosSaida(super.execute(process));
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        return "24";
    }
}
