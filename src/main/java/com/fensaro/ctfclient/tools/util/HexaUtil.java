/*
 * It encodes text as IBM037 bytes and writes them as hexadecimal through ByteUtil.
 */
package com.fensaro.ctfclient.tools.util;

import java.nio.charset.Charset;

/**
 * Conversoes de texto para hexadecimal.
 */
public final class HexaUtil {

	/**
	 * This is resolved when the class loads, so a platform without IBM037 fails class
	 * initialization.
	 */
	private static final Charset EBCDIC = Charset.forName("IBM037");

	private HexaUtil() {
	}

	/**
	 * Texto codificado em EBCDIC (IBM037) e escrito em hexadecimal; por exemplo "12" da "F1F2".
	 */
	public static String toEBCDICHex(String texto) {
		return ByteUtil.byteArrayToHex(texto.getBytes(EBCDIC));
	}
}
