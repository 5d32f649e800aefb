/*
 * Skips the 1F send when the context already holds an API output whose return code is 0, and
 * otherwise runs the inherited send. A transaction code is chosen only for the service-activation
 * operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FAtivacaoServicoSolucaoCerta extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // A stored output with return 0 means the send is not repeated; a null output or a nonzero
        // return goes on to the normal send.
        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Any other operation type has no code here and raises IllegalStateException.
        if (OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription().equals(contexto.getTipoOperacao())) {
            return "GH";
        } else {
            throw new IllegalStateException("Codigo transação não encontrada!");
        }
    }
}
