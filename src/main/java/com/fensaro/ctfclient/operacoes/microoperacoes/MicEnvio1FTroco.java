/*
 * Sends the 1F request for the surprise change and easy change operations, both with code F9. It
 * returns UNECESSARY without sending once the context holds a reply with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Envio 1F do Troco Surpresa e do Troco Facil, 'Codigo Transacao' : F9
 */
public class MicEnvio1FTroco extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // Se ja houve aprovacao, pula a sub-micro
        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        String codigoTransacao;
        // Both change operations map to the same code F9. Any other operation type, including
        // null, raises IllegalStateException.
        if (OperationEnum.OP_TROCO_SURPRESA.getDescription().equals(contexto.getTipoOperacao())) {
            codigoTransacao = "F9";
        } else if (OperationEnum.OP_TROCO_FACIL.getDescription().equals(contexto.getTipoOperacao())) {
            codigoTransacao = "F9";
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }

        return codigoTransacao;
    }
}
