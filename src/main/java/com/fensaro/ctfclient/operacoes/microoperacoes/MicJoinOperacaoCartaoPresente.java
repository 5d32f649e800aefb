/*
 * Maps the operation type in the shared context to one of three cartão presente outcomes:
 * consulta, recarga or ativação. Comparisons are made on the enum side, so a null type is
 * tolerated.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoCartaoPresente {

	public static final String CONSULTA_CARTAO_PRESENTE = "CONSULTA_CARTAO_PRESENTE";
	public static final String RECARGA_CARTAO_PRESENTE = "RECARGA_CARTAO_PRESENTE";
	public static final String ATIVACAO_CARTAO_PRESENTE = "ATIVACAO_CARTAO_PRESENTE";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return CONSULTA_CARTAO_PRESENTE;
		}

		if (OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return RECARGA_CARTAO_PRESENTE;
		}

		if (OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return ATIVACAO_CARTAO_PRESENTE;
		}

		// Any other type, including null, yields ERROR, and the context is left unchanged.
		return ERROR;
	}

}
