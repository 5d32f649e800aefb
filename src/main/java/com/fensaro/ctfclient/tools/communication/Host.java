/*
 * Wraps a host address string that is required at construction and stored without surrounding
 * whitespace.
 */
package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.io.Serializable;

public class Host implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private String				endereco;

	@SuppressWarnings( "unused" )
	private Host()
	{
		// não pode instanciado sem parâmetros
	}

	public Host( String novoEndereco ) throws ExcecaoParametroInvalido
	{
		this.setEndereco( novoEndereco );
	}

	public void setEndereco( String novoEndereco ) throws ExcecaoParametroInvalido
	{
		if( novoEndereco == null )
			throw new ExcecaoParametroInvalido( "COM001", "Erro parametro invalido", "host.endereco" );

		this.endereco = novoEndereco.trim();
	}

	/**
	 * @param host Host
	 * @return boolean
	 */
	public boolean equals( Host host )
	{
		if( host == null )
			return false;

		// Plain case-sensitive string comparison of the stored, trimmed addresses.
		return this.endereco.equals( host.getEndereco() );
	}

	public String getEndereco()
	{
		return this.endereco;
	}

	@Override
	public String toString()
	{
		return this.endereco;
	}
}
