/*
 * ExcecaoLocal subclass with only the code constructors; without arguments it uses the fixed code
 * EX06.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

public class ExcecaoObjetoJaExistente extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	public ExcecaoObjetoJaExistente() {
		super("EX06");
	}
	
	public ExcecaoObjetoJaExistente(String codigo){
		super(codigo);
	}

}
