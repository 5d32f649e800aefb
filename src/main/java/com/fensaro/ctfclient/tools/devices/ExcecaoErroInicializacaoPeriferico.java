/*
 * Peripheral exception subtype that forwards origin, message and detail unchanged;
 * getCodigoErroOriginal returns 0 and getCodigoErroIntegracao returns null.
 */
package com.fensaro.ctfclient.tools.devices;

public class ExcecaoErroInicializacaoPeriferico extends ExcecaoPerifericos {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroInicializacaoPeriferico(String origem, String mensagem, String detalhamento) {
		super(origem, mensagem, detalhamento);
	}

}
