/*
 * Returns SUCCESS_CARD when the shared context's operation type equals the description of
 * OP_CONSULTA_DROGAO_COM_CARTAO, and SUCCESS_CPF for any other type, including null. The context
 * is read through the static Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaConsultaSemCartao {

	public static final String SUCCESS_CARD = "SUCCESS_CARD";
	public static final String SUCCESS_CPF = "SUCCESS_CPF";
	
	public String execute(Process process) {
		if (OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
			return SUCCESS_CARD;
		else
			return SUCCESS_CPF;
	}
}
