/*
 * Sends the 1F request for a credit withdrawal-transfer (3K) or its simulation (3M), chosen from
 * the context's operation type. The send is skipped once an earlier reply returned 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FSaqueTransferencia extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        // The null initial value is never returned, because every branch either assigns a code or
        // throws IllegalStateException.
        String codigoTransacao = null;
        if (OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            codigoTransacao = "3K";
        } else if (OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getDescription()
                .equals(contexto.getTipoOperacao())) {
            codigoTransacao = "3M";
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }

        return codigoTransacao;
    }
}
