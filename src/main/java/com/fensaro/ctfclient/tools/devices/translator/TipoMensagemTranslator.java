/*
 * Lists message type codes 0 to 4, each kept as an int and precomputed as a byte so it can be
 * written as one byte without casting again.
 */
package com.fensaro.ctfclient.tools.devices.translator;

public enum TipoMensagemTranslator {

	INVALIDO(0), POSENTRA(1), COMANDO(2), RESPOSTA_COMANDO(3), POSSAIDA(4);

	private final int codigo;
	private final byte codigoAsByte;

	private TipoMensagemTranslator(int codigo) {
		this.codigo = codigo;
		this.codigoAsByte = (byte) codigo;
	}

	public int getCodigo() {
		return codigo;
	}

	public byte getCodigoAsByte() {
		return this.codigoAsByte;
	}

}
