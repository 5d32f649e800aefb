package com.fensaro.ctfclient.excecoes;

/**
 * Classe para erros que referenciem objetos que nao existem na base de dados.
 */
public class ExcecaoObjetoInexistente extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoObjetoInexistente() {
        super("EX05");
    }

    public ExcecaoObjetoInexistente(String codigo) {
        super(codigo);
    }

    public ExcecaoObjetoInexistente(String codigo, String complemento) {
        super(codigo, complemento);
    }

	public ExcecaoObjetoInexistente(String codigo, String complemento, String detalhe) {
		super(codigo, complemento, detalhe);
	}
}
