package com.fensaro.ctfclient.excecoes;

/**
 * Classe para erros que sinalizem valores passados indevidamente. Deve ser
 * sempre utilizado com um codigo do ctf-sys.
 */
public class ExcecaoInteiroInvalido extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoInteiroInvalido() {
        super("EX04");
    }

    public ExcecaoInteiroInvalido(String codigo) {
        super(codigo);
    }
}
