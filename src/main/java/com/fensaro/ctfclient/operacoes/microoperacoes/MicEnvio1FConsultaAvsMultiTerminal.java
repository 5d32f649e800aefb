/*
 * Sends the multi-terminal AVS query with a fixed code and passes the result through
 * checkProdutosSaida.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaAvsMultiTerminal extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        String result = super.execute(process);
        return checkProdutosSaida(result);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Fixed code, whatever the operation type.
        return "D6";
    }
}
