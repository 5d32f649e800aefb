package com.fensaro.ctfclient.integracao;

/**
 * define um bloco de exceções específico para excessões de integração do CTF
 * Client
 * 
 */
public class IntegracaoException extends Exception {

	/**
	 * Id de serialização
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; there is no constructor that keeps a cause.
	 */
	public IntegracaoException(final String mensagem) {
		super(mensagem);
	}
}
