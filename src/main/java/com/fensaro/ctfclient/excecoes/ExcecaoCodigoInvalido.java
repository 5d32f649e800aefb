/*
 * Specializes ExcecaoStringInvalido. The no-argument form uses code TRVE09, and the other form
 * passes the caller's code.
 */
package com.fensaro.ctfclient.excecoes;

/**
 * Excecao de CodigoInvalido da API.
 * 
 */
public class ExcecaoCodigoInvalido extends ExcecaoStringInvalido {

    private static final long serialVersionUID = 1L;

    public ExcecaoCodigoInvalido()
    {
        super("TRVE09");
    }

	public ExcecaoCodigoInvalido(String codigo) {
		super(codigo);
	}
	
}
