/*
 * Picks CNPJ or CPF capture from the capturaCnpj flag in the API output stored in the shared
 * context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinCapturaTipoDocumento {

	public static final String SUCESS_CPF = "SUCESS_CPF";
	public static final String SUCESS_CNPJ = "SUCESS_CNPJ";
	public static final String ERROR = "ERROR";

	public String execute(Process process) {

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// Without API output there is nothing to decide from, so ERROR is returned.
		if (saida != null) {

			if (saida.isCapturaCnpj()) {

				return SUCESS_CNPJ;
			}
			// CPF is the default whenever the CNPJ flag is false.
			return SUCESS_CPF;
		}

		return ERROR;
	}
}
