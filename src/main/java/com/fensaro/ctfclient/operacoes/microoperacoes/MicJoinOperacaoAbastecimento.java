/*
 * Routes a combustível convênio operation from the shared context to pre-validation, authorization
 * or post-authorized authorization, returning ERROR for other types.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoAbastecimento {

	public static final String SUCCESS_PRE_VALIDACAO = "SUCCESS_PRE_VALIDACAO";
	public static final String SUCCESS_AUTORIZACAO = "SUCCESS_AUTORIZACAO";
	public static final String SUCCESS_POS_AUTORIZADA = "SUCCESS_POS_AUTORIZADA";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {

		// The operation type must be non-null, since equals is called on it directly.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription())) {

			return SUCCESS_PRE_VALIDACAO;
		}

		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription())) {

			// An authorization already flagged as post-authorized in the context takes its own
			// outcome; otherwise it is a plain authorization.
			if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {

				return SUCCESS_POS_AUTORIZADA;

			}

			return SUCCESS_AUTORIZACAO;

		}

		return ERROR;
	}
}
