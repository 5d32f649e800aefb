/*
 * Signals invalid CTF data, passing message, cause and generic error text unchanged to
 * ExcecaoLocal.
 */
package br.com.minonia.util.exceptions;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class InvalidCtfDataException extends ExcecaoLocal {

	public InvalidCtfDataException(String message, String causa,
			String erroGenerico) {
		super(message, causa, erroGenerico);
	}
}
