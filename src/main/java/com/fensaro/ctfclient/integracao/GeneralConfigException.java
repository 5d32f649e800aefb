package com.fensaro.ctfclient.integracao;

/**
 * define um bloco de exceções específico do arquivo de configuração de geral
 * 
 * @see GeneralConfigHandler
 *
 */
public class GeneralConfigException extends Exception {

	/**
	 * Id de serialivação
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe sem {@link Throwable}
	 * 
	 * @param mensagem
	 *            - mensagem
	 */
	public GeneralConfigException(final String mensagem) {
		// Used when the failure has no underlying cause, such as a key that is absent from the
		// decrypted configuration.
		super(mensagem);
	}

	/**
	 * Construtor da classe com {@link Throwable}
	 * 
	 * @param mensagem
	 *            - mensagem
	 * @param causa
	 *            - objeto {@link Throwable}
	 */
	public GeneralConfigException(final String mensagem, final Throwable causa) {
		// Keeps the original cause so that read failures from the file or the native decryption
		// stay traceable.
		super(mensagem, causa);
	}

}
