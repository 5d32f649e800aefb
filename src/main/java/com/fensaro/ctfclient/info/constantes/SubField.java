/*
 * Maps four constants to their fixed four-digit ApiTefC subfield codes, exposed as strings through
 * getCode.
 */
package com.fensaro.ctfclient.info.constantes;

/**
 * Codigos de subcampo da ApiTefC usados como chave fora dos beans (mesmos codigos de SaidaApiTefC).
 */
public enum SubField {

	TAB1_PIN("0050"),
	TAB2_PIN("0051"),
	TAB3_PIN("0052"),
	TAB1_PIN_SEGUNDA_LEITURA("0055");

	private final String code;

	SubField(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
