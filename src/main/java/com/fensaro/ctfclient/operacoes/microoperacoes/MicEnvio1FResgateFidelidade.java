/*
 * Sends the 1F request for a loyalty redemption with code 3T, skipping the send and returning
 * UNECESSARY once an earlier reply in the context returned 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe para Submicro de venda de resgate Fidelidade
 */
public class MicEnvio1FResgateFidelidade extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        // Any operation type other than the loyalty redemption, including null, raises
        // IllegalStateException from the code lookup.
        if (OperationEnum.OP_RESGATE_FIDELIDADE.getDescription().equals(contexto.getTipoOperacao())) {
            return "3T";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }
}
