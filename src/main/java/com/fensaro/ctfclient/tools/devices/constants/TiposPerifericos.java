/*
 * Peripheral kinds as distinct powers of two, so they can combine as bit flags.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface TiposPerifericos {
	long TECLADO = 1L;
	long SCANNER = 2L;
	long PIN = 4L;
	long LEITOR_CARTAO = 8L;
	long LEITOR_CARTAO_QUALIDADE = 32L;
	long LEITOR_DOCUMENTO = 16L;
	long DISPLAY = 1024L;
	long IMPRESSORA_CHEQUE = 64L;
}
