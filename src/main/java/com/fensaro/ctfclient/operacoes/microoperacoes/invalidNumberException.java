/*
 * Package-private checked exception that adds no fields or message of its own.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

class invalidNumberException extends Exception {
	private static final long serialVersionUID = 2L;
}
