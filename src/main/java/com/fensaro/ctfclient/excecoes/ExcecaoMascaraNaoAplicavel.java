package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de tratamento da excecao com a mascara nao aplicavel
 * 
 */
public class ExcecaoMascaraNaoAplicavel extends ExcecaoLocal {
    /**
     * Always built with an empty code, so only the exception type identifies the failure.
     */
    private static final long serialVersionUID = 1L;

    public ExcecaoMascaraNaoAplicavel() {
	super("");
    }
}
