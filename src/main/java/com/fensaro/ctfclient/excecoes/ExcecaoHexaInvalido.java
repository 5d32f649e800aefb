/*
 * A subtype of ExcecaoLocal. The no-argument form passes code TG28 to the parent, and the other
 * form passes the caller's code.
 */
package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoHexaInvalido extends ExcecaoLocal {
    private static final long serialVersionUID = 1L;

    public ExcecaoHexaInvalido() {
	super("TG28");
    }

    public ExcecaoHexaInvalido(String codigo) {
	super(codigo);
    }
}
