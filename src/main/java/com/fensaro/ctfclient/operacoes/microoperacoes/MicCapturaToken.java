/*
 * Makes sure the API input carries a token. A token already present gives FILLED, and a token from
 * the integration input is copied in when its control flag is set. Otherwise the step returns
 * NOT_REQUIRED and no token is set.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicCapturaToken extends MicAbstractBase {
	
	public static final String FILLED       = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		
		if (contexto.getEntradaApiTefC().getToken() == null) {
		    if (entradaIntegracao.isTokenCtrl()) {
		        entrada.setToken(entradaIntegracao.getToken());
		    } else {
		        return NOT_REQUIRED;
		    }
		}

	    return FILLED;
	}

}
