/*
 * Pairs a Host with a service identifier, either given separately or parsed from a
 * "host:identifier" string. Both parts go through setters that reject null, so any instance built
 * through a public constructor has a non-null host and a trimmed, non-null identifier. toString
 * writes the same "host:identifier" form that the string constructor reads, and equals compares
 * both parts.
 */
package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.lang3.ObjectUtils;

public class Servico implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private Host				host;

	private String				identifServico;

	protected Servico()
	{
		// não pode ser instanciado sem parâmetros
	}

	public Servico(Host host) throws ExcecaoParametroInvalido
	{
		this.setHost( host );
	}

	public Servico(Host host, String identificador) throws ExcecaoParametroInvalido
	{
		this.setHost( host );
		this.setIdentificadorServico( identificador );
	}

	public Servico(String hostLocalizador) throws ExcecaoParametroInvalido
	{
		hostLocalizador = ObjectUtils.defaultIfNull( hostLocalizador, "" );
		StringTokenizer hostNaoTokenizer = new StringTokenizer( hostLocalizador, ":" );

		int nroTokens = hostNaoTokenizer.countTokens();

		if( nroTokens != 2 )
			throw new ExcecaoParametroInvalido( "COM013", "Erro parametro invalido", "host:localizador" );

		this.setHost( new Host( hostNaoTokenizer.nextToken() ) );
		this.setIdentificadorServico( hostNaoTokenizer.nextToken() );
	}

	public void setHost( Host host ) throws ExcecaoParametroInvalido
	{
		if( host == null )
			throw new ExcecaoParametroInvalido( "COM007", "Erro parametro invalido", "host" );
		this.host = host;
	}

	public void setIdentificadorServico( String identificador ) throws ExcecaoParametroInvalido
	{
		if( identificador == null )
			throw new ExcecaoParametroInvalido( "COM008", "Erro parametro invalido", "identificador" );

		this.identifServico = identificador.trim();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( this.host ).append( ":" ).append( this.identifServico );
		return sb.toString();
	}

	/**
	 * @param servico Servico
	 * @return boolean
	 */
	public boolean equals( Servico servico )
	{
		// The host is compared with Host.equals and the identifier by exact text; both must match
		// for true.
		if( servico == null)
			return false;

		// verificando igualdade do host
		boolean isEquals = this.host.equals( servico.getHost() );

		// verificando igualdade do identificador
		isEquals &= this.identifServico.equals( servico.getIdentificadorServico() );

		return isEquals;
	}

	public Host getHost()
	{
		return this.host;
	}

	public String getIdentificadorServico()
	{
		return this.identifServico;
	}
}
