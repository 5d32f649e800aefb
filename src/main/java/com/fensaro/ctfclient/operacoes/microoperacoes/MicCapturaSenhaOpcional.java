/*
 * Decides whether the password prompt can be skipped: NOTREQUIRED is returned only when a CVV2 was
 * given and an output record exists and flags the password as optional; every other combination,
 * including a missing output, yields REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicCapturaSenhaOpcional {
    
    public static final String REQUIRED = "REQUIRED";
    public static final String NOTREQUIRED = "NOTREQUIRED";
    
    public String execute(Process processo){
				
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
    	if(!entrada.isCvv2Blank() && saida != null && saida.isPedeSenhaOpcional()) {
			return NOTREQUIRED;
		} else {
	    	return REQUIRED;
		}
    	
    }
    
}
