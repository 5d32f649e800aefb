/*
 * Copies the encrypted PIN from the context's PIN info into the positive-confirmation data of the
 * last API output, attaches that same object to the API input and returns SUCCESS. A prior output
 * with confirmation data and PIN info in the context are required, because a null anywhere in
 * these chains throws NullPointerException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicPreenchePromptsComPin {
	
	public static final String SUCCESS = "SUCCESS";

	public String execute(Process processo) {
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		DadosConfirmacaoPositiva confirmacaoPositiva = saidaApiTefC.getConfirmacaoPositiva();
		confirmacaoPositiva.setPinCriptogravado(Contexto.getContexto().getPinInfo().getPinCriptografado());
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// The output's object itself is handed to the input, so the PIN set above is what the
		// input carries.
		entradaApiTefC.setConfirmacaoPositiva(confirmacaoPositiva);
		
		return SUCCESS; 
	}
	
}
