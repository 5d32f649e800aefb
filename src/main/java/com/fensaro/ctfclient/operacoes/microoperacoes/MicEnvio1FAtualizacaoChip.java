/*
 * Skips the 1F send when a successful API output (return 0) is already in the context, and
 * otherwise delegates to the inherited send. The transaction code depends on whether the context's
 * operation type is debit or chip update.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FAtualizacaoChip extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // A null output or a nonzero return leads to a real send; only return 0 short-circuits
        // with UNECESSARY.
        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // Debit is checked first and chip update second, each with its own code; any other
        // description raises IllegalStateException.
        if (OperationEnum.OP_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "XX";
        } else if (OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(contexto.getTipoOperacao())) {
            return "5T";
        } else
            throw new IllegalStateException("Codigo transação não encontrada");

    }
}
