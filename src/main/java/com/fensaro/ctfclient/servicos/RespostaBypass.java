/*
 * Wraps the single text value the CTF returned for a bypass operation; it is null until setValue
 * is called.
 */
package com.fensaro.ctfclient.servicos;

/**
 * Resposta de uma operacao bypass: o dado devolvido pelo CTF.
 */
public class RespostaBypass {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
