/*
 * Three response origins, each with a one-character code; getCodigoChar returns that code's first
 * and only character.
 */
package com.fensaro.ctfclient.apitef.model;

public enum TipoResposta {
	CREDENCIADORA_HOST("0"),
	CTF("1"),
	CARTAO("2");
		
	private final String codigo;

	TipoResposta(String codigo) {
		this.codigo = codigo;
	}
	
	public char getCodigoChar() {
		return codigo.charAt(0);
	}

	public String getCodigo() {
		return codigo;
	}
		
		
}
