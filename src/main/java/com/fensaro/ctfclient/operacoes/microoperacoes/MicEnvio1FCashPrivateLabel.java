/*
 * Sends the 1F request for private-label cash and its query through the inherited send. The code
 * is picked from the context's operation description.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCashPrivateLabel extends MicAbstractEnvio1F{

    /**
     * Codes returned for the cash operation and the cash query.
     */
    private static final String TRANSACAO_CASH_FININVEST = "DD";
    private static final String TRANSACAO_CONSULTA_CASH_FININVEST = "DE";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // The revolving-or-installment cash type and the cash query each map to one code; any
        // other type raises IllegalStateException.
        if(OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription().equals(contexto.getTipoOperacao())){
            return TRANSACAO_CASH_FININVEST;
        } else if(OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription().equals(contexto.getTipoOperacao())){
            return TRANSACAO_CONSULTA_CASH_FININVEST;
        } else {
            throw new IllegalStateException("Código transação não encontrada!");
        }
    }
}
