package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de excecao utilizada nos argumentos passados para digito.
 * <p>
 * ID13 - Digito invalido
 * 
 */
public class ExcecaoDigitoInvalido extends ExcecaoLocal {
	private static final long serialVersionUID = 1L;

	public ExcecaoDigitoInvalido() {
		super("ID13");
	}

	public ExcecaoDigitoInvalido(String codigo) {
		super(codigo);
	}
}
