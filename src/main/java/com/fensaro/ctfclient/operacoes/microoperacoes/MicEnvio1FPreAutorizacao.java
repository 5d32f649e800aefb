/*
 * Sends a pre-authorization 1F message and passes the send status through checkProdutosSaida
 * before returning it. For credit pre-authorization the code depends on card entry (7D typed, 5F
 * not typed); for a pre-authorization change it depends on whether a non-zero amount is present
 * (GI with an amount, GJ without). execute has no skip guard.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

import java.math.BigDecimal;

public class MicEnvio1FPreAutorizacao extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        String statusExecute = super.execute(processo);
        return checkProdutosSaida(statusExecute);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        if (OperationEnum.OP_PRE_AUT_CRED.getDescription().equals(contexto.getTipoOperacao())) {
            // If the card is neither typed nor flagged as not typed, this branch returns nothing
            // and control reaches the exception below.
            if (contexto.getCartao() == Cartao.DIGITADO) {
                // transacao CAP para a API CTF
                return "7D";
            } else if (contexto.isCartaoNaoDigitado()) {
                // transacao CAP para a API TEF
                return "5F";
            }
        } else if (OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
            // compareTo ignores scale, so 0.00 counts as zero and selects GJ, as a null amount
            // does; 10.50 selects GI.
            if (contexto.getEntradaApiTefC().getValorTransacao() != null && contexto.getEntradaApiTefC().getValorTransacao().compareTo(BigDecimal.ZERO) != 0) {
                // transação de alteração de pre-autorização com valor
                return "GI";
            } else {
                // transação de alteração de pre-autorização sem valor
                return "GJ";
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }

}
