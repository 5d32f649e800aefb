package com.fensaro.ctfclient.excecoes;

/**
 * Excecao que deve ser gerada em todos os casos relacionados a micro operacoes
 * inexistentes ou invalidas.
 */
public class ExcecaoMicroOperacaoInvalida extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoMicroOperacaoInvalida() {
        super("PAPO06");
    }

    public ExcecaoMicroOperacaoInvalida(String codigo) {
        super(codigo);
    }

}
