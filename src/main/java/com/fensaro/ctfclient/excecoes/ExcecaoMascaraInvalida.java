package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de tratamento da excecao com a mascara recebida invalida
 * 
 */
public class ExcecaoMascaraInvalida extends ExcecaoLocal {
    /**
     * Always built with an empty code, so callers cannot tell cases apart by the code.
     */
    private static final long serialVersionUID = 1L;

    public ExcecaoMascaraInvalida() {
        super("");
    }
}
