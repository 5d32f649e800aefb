/*
 * Copies the order id from the integration input onto the API input. A missing integration input,
 * or an order id that StringUtil.isEmpty reports as empty, logs a warning and returns UNNECESSARY
 * without changing the API input. Otherwise the id is stored and logged, and SUCCESS is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicCaptureOrderId extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNNECESSARY = "UNNECESSARY";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal {
	
		if (entradaIntegracao == null) {
			logger.warn("Sem informações de integracao.");
			return UNNECESSARY;
		}

		String numeroPedido = entradaIntegracao.getOrderId();
		if (StringUtil.isEmpty(numeroPedido)) {
			logger.warn("Sem informações do numero do pedido na integracao.");
			return UNNECESSARY;
		}

		contexto.getEntradaApiTefC().setOrderId(numeroPedido);
		logger.info("Numero do pedido configurado: " + numeroPedido);
		
		return SUCCESS;
	}

}
