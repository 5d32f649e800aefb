/*
 * Sends the 1F authorization for the IATA operation type through the inherited send. The
 * transaction code depends on whether the card was typed or entered another way.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FAutorizacaoIATA extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // Plain delegation; no pre- or post-processing for this operation.
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        if (OperationEnum.OP_AUT_IATA.getDescription().equals(contexto.getTipoOperacao())) {
            // A typed card and a non-typed card map to different codes. If neither check holds, or
            // the operation type differs, control falls through to the exception.
            if (contexto.getCartao() == Cartao.DIGITADO) {
                return "BA";
            } else if (contexto.isCartaoNaoDigitado()) {
                return "B9";
            }
        }
        throw new IllegalStateException("Código da transação não encontrada");

    }

}
