/*
 * Decides whether the payment-methods-with-amounts field of the TEF API input still needs filling.
 * Both inputs come from the shared context. If the API input already has the field, it returns
 * FILLED. If the integration input has a non-empty list, it serializes that list into the API
 * input and returns SUCESS. Otherwise it returns NOT_REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.integracao.parser.FormaPagamentoValorParser;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicValidaMultiplasFormasPagamento {

	public static final String FILLED = "FILLED";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	public static final String SUCESS = "SUCESS";

	public String execute(Process p) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
												.getEntradaApiTefC();
		
		EntradaCTFClientCtrl entradaEnvioController = Contexto.getContexto()
		 										   .getEntradaIntegracao();
		
		// This check runs first, so a value already in the API input is never overwritten by the
		// integration list.
		if(entradaApiTefC.getFormasPagamentoValor() != null) {
			return FILLED;
		}
		
		// A null integration input, a null list and an empty list all fall through to
		// NOT_REQUIRED.
		if (entradaEnvioController != null && entradaEnvioController.getFormasPagamentoValor() != null
				&& entradaEnvioController.getFormasPagamentoValor().size() > 0) { //campo veio na entrada
			entradaApiTefC.setFormasPagamentoValor(
					FormaPagamentoValorParser.serializa(
							entradaEnvioController.getFormasPagamentoValor()));
			return SUCESS;
		}


		return NOT_REQUIRED;

	}

}
