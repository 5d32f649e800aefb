/*
 * Sends a redemption 1F request whose transaction code comes from
 * ConstantesApiCtf.RESGATE_BR_PREMMIA. Execute adds no skip check, so the shared 1F flow always
 * runs.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FResgateBrPremmia extends MicAbstractEnvio1F{

    @Override
    protected String getCodigoTransacao(Process processo) {
        return ConstantesApiCtf.RESGATE_BR_PREMMIA.getValue();
    }

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        return super.execute(processo);
    }
}
