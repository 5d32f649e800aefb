/*
 * Routes to the full EMV flow when the API output has the fluxoEMVFull flag, and to the non-EMV
 * route otherwise. Unlike MicJoinFluxoChipNaoEMV, it does not change the context's EMV flag.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicJoinFluxoEMVFull extends MicAbstractBase {

	public static final String SUCCESS_NOT_EMV = "SUCCESS_NOT_EMV";
	public static final String SUCCESS_EMV = "SUCCESS_EMV";
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		// The API output in context must be non-null here, because it is dereferenced directly.
		if(contexto.getSaidaApiTefC().isFluxoEMVFull()) {
			
			// Deve executar o fluxo completo de emv
			return SUCCESS_EMV;
		}
		return SUCCESS_NOT_EMV;
		
	
		
	}
	

}
