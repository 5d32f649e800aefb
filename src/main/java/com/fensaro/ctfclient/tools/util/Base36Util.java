/*
 * Converts non-negative ints to upper-case base-36 text, and shifts terminal numbers by a fixed
 * offset before converting them.
 */
package com.fensaro.ctfclient.tools.util;

public class Base36Util {

	private static final int TERMINAL_INICIAL = 12960;
	private static final char[] base36 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	
	private Base36Util() {}
	
	public static String converteBase36(int valor){
		String result = "";
		do {
			// Digits are prepended, least significant first, and the do-while still emits one
			// digit for 0, giving "0". A negative valor gives a negative remainder and throws
			// ArrayIndexOutOfBoundsException.
			result = base36[valor % 36] + result;
			valor = valor / 36;
		} while (valor > 0);
		return result;
	}

	public static String converteBase36Terminal(int valor) {
		// Example: valor 5 becomes 12965 = 10·1296 + 0·36 + 5, which is A05 in base 36 and already
		// three characters long.
		return StringUtil.completaString(converteBase36(valor + TERMINAL_INICIAL),3,'0',StringUtil.COMPLETAR_ESQUERDA);
	}
	
}
