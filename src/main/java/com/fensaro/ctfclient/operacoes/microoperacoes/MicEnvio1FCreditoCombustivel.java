/*
 * Chooses the code for the resgate fácil operations. It skips the inherited send with UNECESSARY
 * once the context holds an exit with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCreditoCombustivel extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // The plain operation maps to 6T and the statement variant to 6U; any other operation
        // type, including null, throws IllegalStateException.
        if (OperationEnum.OP_RESGATE_FACIL.getDescription().equals(contexto.getTipoOperacao())) {
            return "6T";
        }

        if (OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription().equals(contexto.getTipoOperacao())) {
            return "6U";
        }

        throw new IllegalStateException("Código de transação não encontrada.");
    }
}
