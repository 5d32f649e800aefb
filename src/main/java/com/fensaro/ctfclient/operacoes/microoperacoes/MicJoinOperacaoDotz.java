/*
 * Routes a Dotz operation from the shared context to the acúmulo, resgate, saldo or extrato
 * outcome, returning ERROR for any other type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoDotz {

	public static final String SUCCESS_DOTZ_CONSULTA_SALDO = "SUCCESS_DOTZ_CONSULTA_SALDO";
	public static final String SUCCESS_DOTZ_CONSULTA_EXTRATO = "SUCCESS_DOTZ_CONSULTA_EXTRATO";
	public static final String SUCCESS_DOTZ_ACUMULO = "SUCCESS_DOTZ_ACUMULO";
	public static final String SUCCESS_DOTZ_RESGATE = "SUCCESS_DOTZ_RESGATE";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {

		// Read once and reused by every comparison; a null type would throw at the first equals
		// call.
		String opType = Contexto.getContexto().getTipoOperacao();

		if (opType.equals(OperationEnum.OP_DOTZ_ACUMULO.getDescription())) {

			return SUCCESS_DOTZ_ACUMULO;
		}

		if (opType.equals(OperationEnum.OP_DOTZ_RESGATE.getDescription())) {

			return SUCCESS_DOTZ_RESGATE;
		}

		if (opType.equals(OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription())) {

			return SUCCESS_DOTZ_CONSULTA_SALDO;
		}

		if (opType.equals(OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription())) {

			return SUCCESS_DOTZ_CONSULTA_EXTRATO;
		}

		// Reached by any type outside the four Dotz descriptions checked above.
		return ERROR;
	}
}
