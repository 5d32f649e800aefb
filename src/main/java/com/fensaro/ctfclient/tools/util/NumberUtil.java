/*
 * These helpers check and parse numbers written as text.
 */
package com.fensaro.ctfclient.tools.util;

/**
 * Operacoes com numeros em texto.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Verdadeiro se o texto nao for vazio e tiver apenas digitos.
	 */
	public static boolean isNumeric(String texto) {
		// Only ASCII digits 0-9 count, so signs, spaces and decimal points all make the result
		// false.
		return texto != null && !texto.isEmpty() && texto.matches("[0-9]+");
	}

	/**
	 * Valor inteiro do texto sem os zeros a esquerda; por exemplo "0986" da 986.
	 */
	public static int zerosEsquerda(String numero) {
		// The call throws NumberFormatException on a non-digit character or on a value above
		// Integer.MAX_VALUE.
		return Integer.parseInt(StringUtil.zerosEsquerda(numero.trim()));
	}
}
