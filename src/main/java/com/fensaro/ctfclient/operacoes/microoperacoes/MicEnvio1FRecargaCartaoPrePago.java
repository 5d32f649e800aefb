/*
 * Sends the 1F request for a prepaid card top-up with transaction code 3R, skipping the send once
 * an earlier reply in the context returned 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * 
 * Envio da 1Fh (CTFFC)
 */
public class MicEnvio1FRecargaCartaoPrePago extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {

        // Comparing from the constant side means a null operation type falls through to the
        // exception instead of failing on the call.
        if (OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription().equals(contexto.getTipoOperacao())) {
            return "3R";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }

}
