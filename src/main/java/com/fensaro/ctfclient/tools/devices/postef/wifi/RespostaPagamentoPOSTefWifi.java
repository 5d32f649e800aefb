/*
 * Ties the Wi-Fi message provider to the payment-response handler, with a null message id and
 * empty hooks for device events and timestamp errors.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.RespostaPagamentoPOSTefHandler;

public class RespostaPagamentoPOSTefWifi extends RespostaPagamentoPOSTefHandler<ProvedorMensagemWifi> {

	public RespostaPagamentoPOSTefWifi(ProvedorMensagemWifi wifi, POSTef<?> pos, POSTefListener listener) {
		super(wifi, pos, listener);
	}

	@Override
	protected String getMenssagemId() {
		return null;
	}

	@Override
	protected void handlerEventoPOSTef() {
	}

	@Override
	protected void handlerTimeStampError() {
	}

}
