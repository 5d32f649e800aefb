/*
 * Holds identifier constants: four single-byte codes and one two-character String code, which
 * callers must compare as text rather than as a byte.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public class Van {
	
	public static final byte CODIGO_REDECARD 		= 0x44;
	public static final byte CODIGO_REDECARD_L0401 	= 0x5A;
	public static final byte CODIGO_REDECARD_L0500 	= 0x25;
	public static final String CODIGO_REDECARD_L0600 = "AA";
	public static final byte CODIGO_CIELO 			= 0x45;

}
