/*
 * A subtype of ExcecaoLocal whose constructors pass the code, or the code with complemento and
 * detalhe, straight to the parent.
 */
package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class InvalidDataException extends ExcecaoLocal {
    private static final long serialVersionUID = 1L;

    public InvalidDataException(String codigo) {
        super(codigo);
    }

    public InvalidDataException(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);
    }
}
