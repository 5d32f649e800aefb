/*
 * Copies the purchase credit type from the integration input into the API input when the
 * integration marks it as supplied, and otherwise leaves the API input unchanged. Both paths
 * return SUCESS, so this step never stops the flow.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicCapturaTipoCreditoCompra {
	
	
	public static String SUCESS = "SUCESS";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();

		// Both the integration input's presence and its flag are checked; without them the API
		// field keeps whatever value it already had.
		if (entradaIntegracao != null
				&& entradaIntegracao.isTipoCreditoCompraCtrl() ) {
			entradaApiTefC.setTipoCreditoCompra(entradaIntegracao.getTipoCreditoCompra());
		} 
		
		return SUCESS;
	}
}
