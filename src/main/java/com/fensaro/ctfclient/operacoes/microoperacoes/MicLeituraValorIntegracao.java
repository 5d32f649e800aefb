/*
 * Copies the integration's amount into the TEF API input when the integration marks it as
 * supplied, returning SUCCESS, and otherwise returns UNECESSARY. It never prompts, and it reads
 * state through the static Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicLeituraValorIntegracao {

	public final static String SUCCESS = "SUCCESS";
	public final static String UNECESSARY = "UNECESSARY";

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) {

		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()) {
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
			return SUCCESS;
		}
		else {
			return UNECESSARY;
		}
	}

}
