/*
 * It gives the simple class name for log text, with a fixed "null" so that logging a null object
 * never throws.
 */
package com.fensaro.ctfclient.tools.util;

/**
 * Nomes de classe para mensagens de log.
 */
public final class ClassUtil {

	private ClassUtil() {
	}

	/**
	 * Nome simples da classe do objeto, ou "null" para um objeto nulo.
	 */
	public static String getSimpleClassName(Object objeto) {
		return objeto == null ? "null" : objeto.getClass().getSimpleName();
	}
}
