/*
 * Supplies the code 4J for cash mobile credit to the inherited send. execute adds nothing to the
 * inherited behaviour and has no early UNECESSARY return.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCreditoCelular extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // Calls equals on the operation type itself, so a null type throws NullPointerException
        // rather than IllegalStateException.
        if (contexto.getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) {
            return "4J";
        }

        throw new IllegalStateException("Código da transação não encontrada");
    }
}
