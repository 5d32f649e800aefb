/*
 * It reads the decimal and grouping separators of the default locale and returns each one as a
 * one-character string.
 */
package com.fensaro.ctfclient.tools.util;

import java.text.DecimalFormatSymbols;

/**
 * Separadores numericos do idioma atual (Locale padrao), usados na edicao de valores no teclado.
 */
public class ParametrosInternacionalizacao {

	/**
	 * The symbols are fixed at construction, so a later change of the default locale is not seen
	 * by this instance.
	 */
	private final DecimalFormatSymbols simbolos = DecimalFormatSymbols.getInstance();

	public String getSeparadorDecimal() {
		return String.valueOf(simbolos.getDecimalSeparator());
	}

	public String getSeparadorGrupo() {
		return String.valueOf(simbolos.getGroupingSeparator());
	}
}
