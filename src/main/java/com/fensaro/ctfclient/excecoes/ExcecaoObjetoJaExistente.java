package com.fensaro.ctfclient.excecoes;

/**
 * Classe para erros que referenciem objetos que ja estao cadastrados.
 */
public class ExcecaoObjetoJaExistente extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoObjetoJaExistente() {
        super("EX06");
    }

    public ExcecaoObjetoJaExistente(String codigo) {
        super(codigo);
    }
}
