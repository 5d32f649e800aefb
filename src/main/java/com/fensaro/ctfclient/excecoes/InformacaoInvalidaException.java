/*
 * An unchecked IllegalArgumentException that adds a settable display text. Only the implicit
 * default constructor exists, so its message stays null.
 */
package com.fensaro.ctfclient.excecoes;

public class InformacaoInvalidaException extends IllegalArgumentException
{
	private static final long serialVersionUID = 1l;
	
	private String mensagemDisplay;

	public String getMensagemDisplay()
	{
		return mensagemDisplay;
	}

	public void setMensagemDisplay(String mensagemDisplay)
	{
		this.mensagemDisplay = mensagemDisplay;
	}
	
	
}
