/*
 * Sends the 1F credit-capture request through the inherited send, with a code only for the
 * credit-capture operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCapturaCredito extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Any other operation type raises IllegalStateException.
        if (OperationEnum.OP_CAPTURA_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "GD";
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }
    }
}
