/*
 * Maps each authorizer type to a one-character code, the digits 1 to 9 followed by A and B, which
 * getValue returns. toString prints that code rather than the constant name, and hasValueDefault
 * is false for every constant.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * The Enum TipoAutorizadora.
 */
public enum TipoAutorizadora implements EnumWithValue<String> {

	VOUCHER ("1"),
	PRIVATE_LABEL ("2"),
	VALE_GAS ("3"),
	CREDITO_CELULAR ("4"),
	FUEL_CONTROL ("5"),
	CREDITO_PBM ("6"),
	PAGAMENTO_CARNE ("7"),
	RECARGA_CELULAR ("8"),
	DEBITO ("9"),
	PREPAGO ("A"),
	AUTO ("B");

	@Override
	public String toString() {
		return "TipoAutorizadora{" +
				"value='" + value + '\'' +
				'}';
	}

	private final String value;

	TipoAutorizadora(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public boolean hasValueDefault() {
		return false;
	}

}
