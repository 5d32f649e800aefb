/*
 * Routes the automatic flow by operation type: the automatic balance inquiry, the plain automatic
 * operation, or ERROR for anything else.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinAuto {
	
	public static final String SUCCESS_AUTO = "SUCCESS_AUTO";
	
	public static final String SUCCESS_CONSULTA_SALDO = "SUCCESS_CONSULTA_SALDO";
	
	public static final String ERROR = "ERROR";
	
	public String execute(Process process) {
		
		// Calls equals on the context value, so a null operation type throws NullPointerException
		// before any route is chosen.
		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription())) {
			
			return SUCCESS_CONSULTA_SALDO;
		}
		
		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_AUTO.getDescription())) {
			
			return SUCCESS_AUTO;
		}
		
		return ERROR;
		
	}

}
