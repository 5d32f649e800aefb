package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de exceccao que indica que a transacao n&atilde;o foi aberta.
 * 
 * 
 */
public class ExcecaoTransacaoNaoAberta extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	public ExcecaoTransacaoNaoAberta() {
		// Raised with the fixed message key "AOB003".
		super("AOB003");
	}

}
