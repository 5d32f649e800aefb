/*
 * Checked exception that carries only an optional message; it adds no fields or behaviour of its
 * own to Exception.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

/**
 * Identificador MultiEC nao encontrado
 */
public class IdentificadorMultiECNaoEncontradoException extends Exception {

	private static final long serialVersionUID = 1L;

	public IdentificadorMultiECNaoEncontradoException() {
		super();
	}

	/**
	 * @param mensagem
	 */
	public IdentificadorMultiECNaoEncontradoException(String mensagem) {
		super(mensagem);
	}
}
