/*
 * Routes a crédito digital operation from the shared context to either the value consult or the
 * purchase outcome, and to ERROR for any other type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoCreditoDigital {
	
	public static final String ERROR = "ERROR";
	public static final String SUCESS_COMPRA = "SUCESS_COMPRA";
	public static final String SUCESS_CONSULTA = "SUCESS_CONSULTA";

	public String execute(Process process) {

		// The operation type must be non-null, since equals is called on it.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription())) {

			return SUCESS_CONSULTA;

		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription())) {

			return SUCESS_COMPRA;
		}

		return ERROR;
	}
}
