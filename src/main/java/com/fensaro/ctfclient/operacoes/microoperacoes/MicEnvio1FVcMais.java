package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe que representa a micro operacao de envio servicos de tag como vc+ e sem parar
 */
public class MicEnvio1FVcMais extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        // The code comes from the operation's CTF key passed in at process construction, so one
        // class serves several tag services.
        return processo.getProcessConstructorArguments().getOperation().getKeyCTF();
    }
}
