/*
 * Decides whether the phone number is typed on the pinpad or on the keyboard, using flags in the
 * API output held in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicJoinFormaCapturaTelefone extends MicAbstractBase {

	public static final String SUCCESS_PINPAD = "SUCCESS_PINPAD";
	public static final String SUCCESS_TECLADO = "SUCCESS_TECLADO";
	public static final String ERROR = "ERROR";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
	
		SaidaApiTefC saida = this.contexto.getSaidaApiTefC();
		
		// With no API output, keyboard capture is the default.
		if(saida ==null) {
			
			return SUCCESS_TECLADO;
		}
		
		// The pinpad is checked first, so it wins when both flags are set.
		if(saida.isCapturaTelefonePinpad()) {
			
			return SUCCESS_PINPAD;
		}
		
		if(saida.isCapturaTelefoneTeclado()) {
			
			return SUCCESS_TECLADO;
		}
	
		// Both flags false gives ERROR.
		return ERROR;
	
	}
}
