/*
 * ExcecaoLocal subclass whose no-argument form uses the fixed code EX14 and whose other
 * constructors adapt their arguments to the parent.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

public class ExcecaoParametroInvalido extends ExcecaoLocal{
	
	private static final long	serialVersionUID	= 1L;
	
	public ExcecaoParametroInvalido() {
		super("EX14");
	}

	public ExcecaoParametroInvalido(ExcecaoLocal erro){
		// The message of erro becomes the new code; erro itself is not kept as the original.
		super(erro.getMessage());
	}

	public ExcecaoParametroInvalido(String codigo){
		super(codigo);
	}
	
	public ExcecaoParametroInvalido(String codigo, String complemento){
		// Detail is passed as an empty string, so printStackTrace skips it and prints only
		// :complemento.
		super(codigo, "", complemento);
	}	
	
}
