/*
 * Checked exception offering the four usual Throwable constructors, so callers must catch or
 * declare it; it carries nothing beyond message and cause.
 */
package com.fensaro.ctfclient.apitef.excecoes;

public class TamanhoInvalidoEstabelecimentosMultiEcException extends Exception {

    private static final long serialVersionUID = 1L;

    public TamanhoInvalidoEstabelecimentosMultiEcException() {
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(String message) {
        super(message);
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(Throwable cause) {
        super(cause);
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(String message, Throwable cause) {
        super(message, cause);
    }

}
