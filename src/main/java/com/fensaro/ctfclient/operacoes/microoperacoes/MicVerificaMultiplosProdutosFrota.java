/*
 * Answers SIM when the shared Contexto's SaidaApiTefC flags multiple-product capture, otherwise
 * NAO; the Process argument is not read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaMultiplosProdutosFrota {
	public static final String SIM = "SIM";	
	public static final String NAO = "NAO";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) {
		if(Contexto.getContexto().getSaidaApiTefC().isCapturaMultiplosProdutos()) {
			return SIM;
		}
		return NAO;
	}
}
