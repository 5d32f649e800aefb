/*
 * Sends the 1F request for a credit installment-plan simulation with code 3X. It returns
 * UNECESSARY without sending when the context already holds a reply whose return code is 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Envio 1F Com 'Codigo Transacao' : 3X
 */
public class MicEnvio1FSimulacaoCrediario extends MicAbstractEnvio1F {

    /**
     * {@inheritDoc}
     **/
    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // A missing reply counts as not yet approved, so the send proceeds.
        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    protected String getCodigoTransacao(Process processo) {

        // Any other operation type, including null, leaves no code and raises
        // IllegalStateException.
        if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "3X";
        }

        throw new IllegalStateException("Código da transação não encontrado!");
    }
}
