package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicJoinFluxoChipNaoEMV extends MicAbstractBase {

	public static final String SUCCESS_NOT_EMV = "SUCCESS_NOT_EMV";
	public static final String SUCCESS_EMV = "SUCCESS_EMV";
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		// This requires 1F output in the context, or a NullPointerException is thrown.
		if(contexto.getSaidaApiTefC().isFluxoChipNaoEMV()) {
			
			// Fluxo de chip nao EMV: desativa o fluxo EMV
			this.contexto.setFluxoEmv(false);
		
			return SUCCESS_NOT_EMV;
		}
		
		// Caso contrario, ativa o fluxo EMV
		this.contexto.setFluxoEmv(true);
		
		// Deve executar o fluxo normal de FluxoEMV
		return SUCCESS_EMV;
		
	}
	

}
