/*
 * Enumerates command codes, each kept both as an int and as a byte, so callers can read it boxed
 * through the EnumWithValue interface, as a plain int, or as a single byte without casting again;
 * no constant takes the code 4.
 */
package com.fensaro.ctfclient.tools.devices.translator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum ComandoTranslator implements EnumWithValue<Integer> {

	GET_SUBCAMPO(0), EXIBE_DISPLAY(1), EXIBE_TEXTO_DISPLAY(2), LIMPA_DISPLAY(3), SHOW_MENU(5), CONFIRMA_DADO(6), CAPTURA_DADO(
			7), VERIFICA_CANCEL(8), MENU_TEMPORIZADO(9);

	private final int codigo;
	private final byte codigoAsByte;

	private ComandoTranslator(int codigo) {
		this.codigo = codigo;
		// The cast loses nothing because every code here lies between 0 and 9.
		this.codigoAsByte = (byte) codigo;
	}

	@Override
	public Integer getValue() {
		return this.codigo;
	}

	public int getCodigo() {
		return this.codigo;
	}

	public byte getCodigoAsByte() {
		return this.codigoAsByte;
	}

	@Override
	public boolean hasValueDefault() {
		return false;
	}

}
