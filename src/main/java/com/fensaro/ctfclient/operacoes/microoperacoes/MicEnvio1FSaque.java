/*
 * Sends the 1F request for withdrawals, skipping it once an earlier reply in the context returned
 * 0. The code depends on the operation type: credit withdrawal gives 3J, debit withdrawal gives 15
 * and credit withdrawal simulation gives 3L.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

/**
 * Classe que representa a micro de envio da mensagem "1F"
 */
public class MicEnvio1FSaque extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        String codigoTransacao;
        if (OperationEnum.OP_SAQUE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            // Credit and debit withdrawals need either the card-not-typed flag or a typed card;
            // otherwise no code applies and the lookup throws. For example, a debit withdrawal
            // with a typed card yields 15.
            if (contexto.isCartaoNaoDigitado()
                    || contexto.getCartao() == Cartao.DIGITADO) {
                codigoTransacao = "3J";
            } else {
                throw new IllegalStateException("Codigo transação não encontrada!");
            }
        } else if (OperationEnum.OP_SAQUE_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.isCartaoNaoDigitado()
                    || contexto.getCartao() == Cartao.DIGITADO) {
                codigoTransacao = "15";
            } else {
                throw new IllegalStateException("Codigo transação não encontrada!");
            }
        } else if (OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            // The simulation has no card check and always maps to 3L.
            codigoTransacao = "3L";
        } else {
            throw new IllegalStateException("Codigo transação não encontrada!");
        }
        return codigoTransacao;
    }

}
