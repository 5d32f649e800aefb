/*
 * A subtype of ExcecaoDadoInvalido that passes code, complemento and detalhe unchanged to its
 * parent.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoDadoSubComercioInvalido extends ExcecaoDadoInvalido {

	public ExcecaoDadoSubComercioInvalido(String codigo, String complemento, String detalhe) {
		super(codigo, complemento, detalhe);
	}
	
}
