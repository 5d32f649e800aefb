package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de exceccao que indica que o arquivo de objeto a ser utilizado esta lotado.
 * 
 * 
 */
public class ExcecaoArquivoDeObjetosCheio extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	public ExcecaoArquivoDeObjetosCheio() {
		// The exception carries only the message key "AOB004" and no cause.
		super("AOB004");
	}

}
