package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de exceccao que indica que a transacao ja foi aberta.
 * 
 * 
 */
public class ExcecaoTransacaoJaAberta extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	public ExcecaoTransacaoJaAberta() {
		// Raised with the fixed message key "AOB002".
		super("AOB002");
	}

}
