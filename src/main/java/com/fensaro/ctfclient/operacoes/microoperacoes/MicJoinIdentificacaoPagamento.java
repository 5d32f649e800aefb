/*
 * Turns the payment identification code from the API input in the shared context into an outcome
 * label for the flow: card, barcode or error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinIdentificacaoPagamento {
	
	public static final String SUCCESS_CARTAO = "SUCCESS_CARTAO";
	public static final String SUCCESS_CODIGO_BARRAS = "SUCCESS_CODIGO_BARRAS";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {
		switch (Contexto.getContexto().getEntradaApiTefC().getIdentificacaoPagamento()) {
			// pagamento identificado por cartão
			case 1:
				return SUCCESS_CARTAO;
			// pagamento identificado por código de barras
			case 2:
				return SUCCESS_CODIGO_BARRAS;
			// Any code other than 1 or 2, such as 0, yields ERROR rather than an exception.
			default:
				return ERROR;
		}
	}

}
