/*
 * Sends the 1F pre-authorization confirmation through the inherited send. The transaction code
 * depends on how the card was entered.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FConfirmacaoPreAutorizacao extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // A typed card maps to one code and a non-typed card to the other. Any other operation
        // type, or a card in neither state, falls through to the exception.
        if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.getCartao() == Cartao.DIGITADO) {
                return "A0";
            } else if (contexto.isCartaoNaoDigitado()) {
                return "9F";
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
