/*
 * Checked exception that TerminalManager throws when no terminal is free, a taken terminal is
 * already active, or nothing awaits confirmation for an identifier.
 */
package com.fensaro.ctfclient.integracao;

public class InexistentTeminalException extends Exception {

	/**
	 * id de serialização
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both message and cause null.
	 */
	public InexistentTeminalException() {
		super();
	}

	public InexistentTeminalException(String message) {
		super(message);
	}

	public InexistentTeminalException(Throwable cause) {
		super(cause);
	}

	public InexistentTeminalException(String message, Throwable cause) {
		super(message, cause);
	}

}
