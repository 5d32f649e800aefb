/*
 * Picks private label credit or query codes by operation type and card read. It skips the
 * inherited send with UNECESSARY when an exit with return code 0 already exists.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FCreditoPrivateLabel extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        if (OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription().equals(contexto.getTipoOperacao())) {
            // Credit uses DA for a typed card or D9 for a non-typed read; the query uses DC or DB
            // in the same way.
            return checkCartao("DA", "D9");
        } else if (OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription().equals(contexto.getTipoOperacao())) {
            return checkCartao("DC", "DB");
        }

        throw new IllegalStateException("Codigo da transação não encotrada");
    }

    /**
     * Returns the first code for a typed card and the second for a non-typed read. A card that is
     * neither throws here, and an unknown operation type throws in the caller.
     */
    private String checkCartao(String codigoDigitado, String codigoNaoDigitado) {
        if (contexto.getCartao() == Cartao.DIGITADO) {
            return codigoDigitado;
        }
        if (contexto.isCartaoNaoDigitado()) {
            return codigoNaoDigitado;
        }

        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
