/*
 * Handles an insurance enrollment request. getCodigoTransacao returns the fixed code "AK", and
 * execute only delegates to the parent class.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicSolicitacaoAdesaoSeguro extends MicAbstractTrataRetornoRespostaAutorizadora{


    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        return "AK";
    }

}
