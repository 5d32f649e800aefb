/*
 * Integer codes for how a barcode is captured: keyboard 1, scanner 3.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface ICapturaCodigoBarras {
	
	public static final int CAPTURA_SCANNER = 3;
	public static final int CAPTURA_TECLADO = 1;

}
