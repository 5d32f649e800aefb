package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de excecao utilizada nos argumentos passados para valor.
 * <p>
 * TG37 - Parametro de valor invalido.
 */
public class ExcecaoValorInvalido extends ExcecaoLocal {
    private static final long serialVersionUID = 1L;

    public ExcecaoValorInvalido() {
        super("TG37");
    }

    public ExcecaoValorInvalido(String codigo) {
        super(codigo);
    }
}
