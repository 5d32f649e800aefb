/*
 * Routes a 4all operation to the credit or debit outcome according to the operation type in the
 * shared context, returning ERROR for any other type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacao4All {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS_CREDITO = "SUCCESS_CREDITO";
	public static final String SUCCESS_DEBITO = "SUCCESS_DEBITO";

	public String execute(Process process) throws ExcecaoNaoLocal {
		
		if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_CREDITO;
		}
		
		if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_DEBITO;
		}
		
		// Because each comparison starts from the enum description, a null type also lands here
		// instead of throwing.
		return ERROR;
	}
	
}
