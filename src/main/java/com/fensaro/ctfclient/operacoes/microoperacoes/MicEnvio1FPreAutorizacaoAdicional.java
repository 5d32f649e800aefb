/*
 * Sends the 1F request for an additional pre-authorization by supplying the fixed transaction code
 * GX to the shared 1F send flow in MicAbstractEnvio1F, with no skip check of its own.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro operacao: Pre-autorizacao adicional
 */
public class MicEnvio1FPreAutorizacaoAdicional extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) throws IllegalStateException {
        return "GX";
    }
}
