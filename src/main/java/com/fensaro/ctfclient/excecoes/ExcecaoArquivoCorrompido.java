/*
 * A checked exception whose four constructors pass the message and cause straight to the standard
 * Exception constructors.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoArquivoCorrompido extends Exception {
	private static final long serialVersionUID = 1L;

	public ExcecaoArquivoCorrompido() {
		super();
	}

	public ExcecaoArquivoCorrompido(String message) {
		super(message);
	}

	public ExcecaoArquivoCorrompido(Throwable cause) {
		super(cause);
	}

	public ExcecaoArquivoCorrompido(String message, Throwable cause) {
		super(message, cause);
	}
}
