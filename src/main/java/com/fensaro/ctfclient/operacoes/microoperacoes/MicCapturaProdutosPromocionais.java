/*
 * Copies the promotional product list from the integration input into the API request when the
 * input flags the list and it has at least one item; otherwise it records integration error
 * ERRO_5389 and returns ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicCapturaProdutosPromocionais {
	
	public static final String SUCCESS  = "SUCCESS";
	public static final String ERROR_AC = "ERROR_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) {
		
		ContextoCTFClient contexto = Contexto.getContexto();
		
		EntradaCTFClientCtrl entradaCtrl = contexto.getEntradaIntegracao();
		
		// A null input, an unset flag and an empty list all take the error branch.
		if(entradaCtrl != null && entradaCtrl.isListProdutosPromocionaisCtrl() 
				&& entradaCtrl.getListProdutosPromocionais().size() > 0){
			contexto.getEntradaApiTefC().setDadosProdutosPromocionais((entradaCtrl.getListProdutosPromocionais()));
			
			return SUCCESS;
		}else{
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "LISTA DOS PRODUTOS PROMOCIONAIS AUSENTE"));
			
			return ERROR_AC;
		}
	}

}
