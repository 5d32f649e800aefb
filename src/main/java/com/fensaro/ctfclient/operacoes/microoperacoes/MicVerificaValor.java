/*
 * Returns REQUERIDO only when the context operation type equals the miles loyalty redemption
 * description, and NAO_REQUERIDO for every other operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaValor {
	
	public static final String NAO_REQUERIDO = "NAO_REQUERIDO";
	
	public static final String REQUERIDO = "REQUERIDO";
	
	public String execute(final Process process) {
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription())) {
			return REQUERIDO;
		}

		return NAO_REQUERIDO;
	}
}
