/*
 * Selects the IATA credit code for the inherited send. The constructor and execute only delegate
 * to the superclass, so there is no early UNECESSARY return.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FCreditoIATA extends MicAbstractEnvio1F {

    public MicEnvio1FCreditoIATA() {
        super();
    }

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // A typed card gives 4B and a non-typed read gives 4A. A non-IATA operation, or an IATA
        // one with a card that is neither, falls through to the throw.
        if (OperationEnum.OP_CRED_IATA.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.getCartao() == Cartao.DIGITADO) {
                return "4B";
            }
            if (contexto.isCartaoNaoDigitado()) {
                return "4A";
            }
        }

        throw new IllegalStateException("Código da transação não encontrada");
    }
}
