/*
 * Chooses the transaction code for a balance query on a credit or debit withdrawal. It returns
 * UNECESSARY instead of sending when the context already holds an exit with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FConsultaSaldo extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // The operation type is compared with each enum description. A credit withdrawal query
        // yields 3H and a debit one yields 30, but only when checkCartao passes; otherwise the
        // method throws.
        if (OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription().equals(contexto.getTipoOperacao())
                && checkCartao()) {
            return "3H";
        } else if (OperationEnum.OP_CONSULTA_SAQUE_DEBITO.getDescription().equals(contexto.getTipoOperacao())
                && checkCartao()) {
            return "30";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }

    /**
     * True for a typed card or any read the context reports as not typed; any other card type
     * makes getCodigoTransacao throw.
     */
    private boolean checkCartao() {
        return contexto.getCartao() == Cartao.DIGITADO || contexto.isCartaoNaoDigitado();
    }
}
