/*
 * Routes a fidelidade em milhas operation from the shared context to the consulta, precificação or
 * resgate outcome, returning ERROR for any other type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoResgateFidelidadeMilhas {
	
	public static final String SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS = "SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS";
	public static final String SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS = "SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS";
	public static final String SUCESS_RESGATE_FIDELIDADE_EM_MILHAS = "SUCESS_RESGATE_FIDELIDADE_EM_MILHAS";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {

		// The operation type must be non-null, since equals is called on it; the three branches
		// are tested in order and each returns at once.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription())) {

			return SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS;

		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription())) {

			return SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS;

		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription())) {

			return SUCESS_RESGATE_FIDELIDADE_EM_MILHAS;
		}

		// Reached by every type not matching the three descriptions above.
		return ERROR;
	}

}
