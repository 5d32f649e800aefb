/*
 * Sends the CDC query or credit simulation unless a successful output (return 0) is already in the
 * context, and otherwise delegates to the inherited send.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaCDC extends MicAbstractEnvio1F{

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // Return 0 on an existing output skips the send; a null output or a nonzero return goes on
        // to send.
        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Each of the two operation descriptions has its own code; any other description raises
        // IllegalStateException.
        if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(contexto.getTipoOperacao())) {
            return "5C";
        } else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "4F";
        } else {
            throw new IllegalStateException("Código transação não encontrada!");
        }
    }
}
