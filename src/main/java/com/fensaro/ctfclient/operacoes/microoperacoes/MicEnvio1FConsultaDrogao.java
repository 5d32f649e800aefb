/*
 * Sends the 1F request for the pharmacy query and payment operation types through the inherited
 * send. The context's operation description selects one of three codes.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaDrogao extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // The card query, the CPF query and the payment are checked in that order, and each
        // returns its own code.
        if(OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(contexto.getTipoOperacao())){
            return "3R";
        } else if(OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getDescription().equals(contexto.getTipoOperacao())){
            return "3S";
        } else if(OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(contexto.getTipoOperacao())){
            return "3T";
        }
        // Reached only when no description matched, including a null operation type.
        throw new IllegalStateException("Código da transação não encontrada");
    }
}
