/*
 * Sends 4all credit or debit transactions through the inherited send. It returns UNECESSARY
 * instead when an exit with return code 0 is already in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCreditoDebito4All extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // Credit yields 4W and debit yields 4X, with no check on how the card was read; other
        // operation types throw.
        if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(contexto.getTipoOperacao())) {
            return "4W";
        } else if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(contexto.getTipoOperacao())) {
            return "4X";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }
}
