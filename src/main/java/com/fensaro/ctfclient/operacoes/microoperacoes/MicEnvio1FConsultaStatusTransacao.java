/*
 * Supplies the transaction status query code to the inherited send. It skips the send with
 * UNECESSARY when the context already has an exit with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaStatusTransacao extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Only the status-query operation is accepted, and its code comes from the enum's
        // getKeyCTF rather than a literal; any other operation throws.
        if (!OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription().equals(contexto.getTipoOperacao())) {
            throw new IllegalStateException("Codigo transação não encontrada");
        }

        return OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF();
    }
}
