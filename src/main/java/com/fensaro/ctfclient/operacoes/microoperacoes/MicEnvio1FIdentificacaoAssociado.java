/*
 * Sends the member identification 1F message with fixed code GE, returning UNECESSARY without
 * sending when the stored output already has return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FIdentificacaoAssociado extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return super.execute(processo);	
	}
	
	@Override
	protected String getCodigoTransacao(Process processo) {
		return "GE";
	}

}
