/*
 * Returns SUCESS on every call, reading neither the process nor any inherited state.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicVerificaProdutoCancelamento extends MicAbstractBase{
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	
	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal{
		return SUCESS;
	}
}
