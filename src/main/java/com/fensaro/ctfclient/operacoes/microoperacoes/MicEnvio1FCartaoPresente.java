/*
 * Sends the 1F request for the three gift-card operation types through the inherited send. The
 * context's operation description selects the code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCartaoPresente extends MicAbstractEnvio1F {

    /**
     * Codes for query, top-up and activation, returned by getCodigoTransacao.
     */
    private static final String CONSULTA_CARTAO_PRESENTE = "6B";
    private static final String RECARGA_CARTAO_PRESENTE = "E8";
    private static final String ATIVACAO_CARTAO_PRESENTE = "GC";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // Plain delegation; the only behaviour specific to this class is the code choice.
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Descriptions are compared in the order query, top-up, activation; a null operation type
        // matches none and throws.
        if(OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(contexto.getTipoOperacao())){
            return CONSULTA_CARTAO_PRESENTE;
        } else if(OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(contexto.getTipoOperacao())){
            return RECARGA_CARTAO_PRESENTE;
        } else if(OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(contexto.getTipoOperacao())){
            return ATIVACAO_CARTAO_PRESENTE;
        } else {
             throw new IllegalStateException("Código da transação não encontrada");
        }
    }
}
