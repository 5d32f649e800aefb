/*
 * A checked exception carrying a numeric return code, an error string and an array of message
 * lines. Setters can change all three.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoEntradaCTFClient extends Exception
{
	private static final long serialVersionUID = 1L;
	
	private int retorno;
	
	private String erro;
	
	private String[] mensagem;

	/**
	 * The implicit no-argument super constructor leaves getMessage() null, so callers must read
	 * the getters instead.
	 */
	public ExcecaoEntradaCTFClient(int retorno, String erro, String[] mensagem)
	{
		this.retorno = retorno;
		this.erro = erro;
		// The array is stored by reference, so later changes by the caller show through
		// getMensagem.
		this.mensagem = mensagem;
	}

	public String getErro()
	{
		return erro;
	}

	public String[] getMensagem()
	{
		return mensagem;
	}

	public int getRetorno()
	{
		return retorno;
	}

	public void setErro(String erro)
	{
		this.erro = erro;
	}

	public void setMensagem(String[] mensagem)
	{
		this.mensagem = mensagem;
	}

	public void setRetorno(int retorno)
	{
		this.retorno = retorno;
	}
	
	
}
