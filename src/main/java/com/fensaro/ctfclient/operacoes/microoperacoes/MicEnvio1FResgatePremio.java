/*
 * Sends the 1F request for a prize redemption with the fixed code G4, then passes the shared
 * flow's result through checkProdutosSaida before returning it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Representa a micro-operacao de envio da mensagem 1Fh.
 */
public class MicEnvio1FResgatePremio extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        return checkProdutosSaida(super.execute(processo));
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        return "G4";
    }
}
