/*
 * Returns SUCCESS_VALOR when the shared Contexto's operation type equals the description of
 * OP_PAGAMENTO_EMS_DROGAO; otherwise, including a null type, it returns SUCCESS_SEM_VALOR. The
 * Process argument is not read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaLeituraValorDrogao {
	public static final String SUCCESS_VALOR = "SUCCESS_VALOR";
	public static final String SUCCESS_SEM_VALOR = "SUCCESS_SEM_VALOR";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) {
		if (OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_VALOR;
		}
		return SUCCESS_SEM_VALOR;
	}
}
