/*
 * ExcecaoLocal subclass whose constructors forward unchanged to the matching parent constructor;
 * the no-argument form fills in the fixed code EX05 so callers need not pass one.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

public class ExcecaoObjetoInexistente extends ExcecaoLocal{
	
	private static final long	serialVersionUID	= 1L;
	
	public ExcecaoObjetoInexistente() {
		super("EX05");
	}
	
	public ExcecaoObjetoInexistente(String codigo){
		super(codigo);
	}

	public ExcecaoObjetoInexistente(String codigo, String detalhe, String complemento){
		super(codigo, detalhe, complemento);
	}

	public ExcecaoObjetoInexistente(String codigo, String detalhe, String complemento, Throwable excecaoOri){
		super(codigo, detalhe, complemento, excecaoOri);
	}

	public ExcecaoObjetoInexistente(String codigo, Throwable excecaoOri){
		super(codigo, excecaoOri);
	}
}
