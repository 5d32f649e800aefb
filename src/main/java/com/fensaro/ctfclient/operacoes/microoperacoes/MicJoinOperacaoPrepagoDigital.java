/*
 * Routes a prepago digital card operation from the shared context to its consult or main outcome;
 * an unknown type also clears the context's API output before returning ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoPrepagoDigital {
	 
    public static final String CONSULTA_PREPAGO_DIGITAL = "CONSULTA_PREPAGO_DIGITAL";
    public static final String PREPAGO_DIGITAL = "PREPAGO_DIGITAL";
    public static final String ERROR = "ERROR";

    public String execute(Process process) {
        
        String opType= Contexto.getContexto().getTipoOperacao();

        if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription().equals(opType)) {
            return CONSULTA_PREPAGO_DIGITAL;
        }
        if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription().equals(opType)) {
            return PREPAGO_DIGITAL;
        }
        
        // Only the unmatched path wipes the API output; the two known types leave it as it was.
        Contexto.getContexto().setSaidaApiTefC(null);

        return ERROR;
    }

}
