package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;

/**
 * Authorizer code paired with a display name.
 */
public class Operadora implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Code of the authorizer for this operator.
	 */
	private String autorizadora;

	private String nome;

	public Operadora()
	{
		super();
	}

	public Operadora(String autorizadora, String nome)
	{
		super();
		this.autorizadora = autorizadora;
		this.nome = nome;
	}

	/**
	 * @return the autorizadora
	 */
	public String getAutorizadora()
	{
		return this.autorizadora;
	}

	/**
	 * @return the nome
	 */
	public String getNome()
	{
		return this.nome;
	}

	/**
	 * @param autorizadora the autorizadora to set
	 */
	public void setAutorizadora(String autorizadora)
	{
		this.autorizadora = autorizadora;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome)
	{
		this.nome = nome;
	}
}
