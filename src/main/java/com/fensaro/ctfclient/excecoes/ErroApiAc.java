package com.fensaro.ctfclient.excecoes;

/**
 * Classe de erro genérico que será lançado nos erros não genéricos da API.
 * Não há tratamentos posteriores para esta exceção.
 *
 */
public class ErroApiAc extends Error {
    /**
     * The detail is set to empty rather than null, so getMessage always ends with the separator
     * and never appends the word "null".
     */
    public ErroApiAc(String mensagem) {
	super(mensagem);
	this.detalhe = "";
    }

    public ErroApiAc(String mensagem, String detalhe) {
	super(mensagem);
	this.detalhe = detalhe;
    }

    private static final long serialVersionUID = 1L;

    private final String detalhe;

    @Override
    public String getMessage() {
	// Example: message "X" with detail "Y" gives "X -  Y", with two spaces after the dash.
	return super.getMessage() + " -  " + this.detalhe;
    }
}
