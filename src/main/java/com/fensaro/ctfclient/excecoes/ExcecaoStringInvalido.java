package com.fensaro.ctfclient.excecoes;

/**
 * Excecao para telas que tenham pelo menos uma ou mais linhas com um formato
 * incorreto. Deve ser sempre utilizado com um codigo do ctf-sys.
 */
public class ExcecaoStringInvalido extends ExcecaoApiAc 
{
	private static final long serialVersionUID = 1L;

	public ExcecaoStringInvalido() 
  {
    super("EX02");
  }

	public ExcecaoStringInvalido(String codigo) 
  {
	    super(codigo);
  }
	
	public ExcecaoStringInvalido(String codigo, String complemento, String detalhe) 
  {
	    super(codigo, complemento, detalhe);
  }

	
}
