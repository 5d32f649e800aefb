/*
 * Peripheral exception subtype with no state of its own; the three texts go to the base
 * constructor and both error codes keep their defaults.
 */
package com.fensaro.ctfclient.tools.devices;

public class ExcecaoComunicacaoSegura extends ExcecaoPerifericos {

	private static final long serialVersionUID = 1L;

	public ExcecaoComunicacaoSegura(String origem, String mensagem, String detalhamento) {
		super(origem, mensagem, detalhamento);
	}

}
