/*
 * Copies the original terminal code from the integration input into the API input when the
 * integration flags it as supplied and non-null, accepting only exactly 12 characters. A wrong
 * length records integration error ERROR_5389 and returns ERROR_AC. When no code is supplied, the
 * method returns SUCCESS_BLANK. No prompt is shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicCapturaCodigoTerminalOriginal {
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String ERROR_AC = "ERROR_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process process){
		
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if(entradaCtrl != null && entradaCtrl.isCodigoTerminalOriginalCtrl() && !(entradaCtrl.getCodigoTerminalOriginal() == null)) {
			
			// For example, an 11-character code fails here and gets the error, while a
			// 12-character code is copied as is.
			if(entradaCtrl.getCodigoTerminalOriginal().length() == 12) {
				Contexto.getContexto().getEntradaApiTefC().setCodigoTerminalOriginal(entradaCtrl.getCodigoTerminalOriginal());	
				return SUCCESS;
			}
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "CODIGO TERMINAL ORIGINAL INVALIDO"));
			return ERROR_AC;
		}
		
		return SUCCESS_BLANK;
	}
}
