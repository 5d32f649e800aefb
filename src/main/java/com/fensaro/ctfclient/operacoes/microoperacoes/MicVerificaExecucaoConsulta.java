/*
 * Returns IS_SEARCH only when an integration input exists and marks itself as a consultation.
 * Without an integration input the result is always IS_NOT_SEARCH.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicVerificaExecucaoConsulta extends MicAbstractBase {

	public static final String IS_SEARCH = "IS_SEARCH";
	public static final String IS_NOT_SEARCH = "IS_NOT_SEARCH";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		if (entradaIntegracao == null || !entradaIntegracao.isConsulta()) {
			return IS_NOT_SEARCH;
		}
		return IS_SEARCH;
	}

}
