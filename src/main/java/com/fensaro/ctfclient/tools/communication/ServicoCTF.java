/*
 * Extends Servico with a transport protocol name, which must be one of the keys of a fixed table
 * that maps each name to a protocol code. When no protocol is given, a few known identifiers (read
 * as ports) imply one; otherwise the protocol stays null. The string-locator constructor never
 * sets a protocol, so such instances report null from both getProtocolo and getCodigoProtocolo.
 */
package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ServicoCTF extends Servico
{
	private static final long					serialVersionUID	= 1L;

	/**
	 * Keys are case-sensitive protocol names; HTTP and HTTPS share code "4", so the code alone
	 * does not tell them apart.
	 */
	private static final Map< String, String>	protocolosCTF		= new HashMap<>();
	static
	{
		protocolosCTF.put( "TCP", "0" );
		protocolosCTF.put( "TCP2", "1" );
		protocolosCTF.put( "UDP", "3" );
		protocolosCTF.put( "HTTP", "4" );
		protocolosCTF.put( "HTTPS", "4" );
	};

	private String								protocolo;

	public ServicoCTF()
	{
		// vazio
	}

	public ServicoCTF( Servico servico ) throws ExcecaoParametroInvalido
	{
		this( servico.getHost(), servico.getIdentificadorServico() );
	}

	public ServicoCTF( Host host, String identificador ) throws ExcecaoParametroInvalido
	{
		this( host, identificador, null );
	}

	public ServicoCTF( Host host, String identificador, String protocolo ) throws ExcecaoParametroInvalido
	{
		super( host, identificador );

		// Null or empty protocol means deduction by identifier: "1996" gives TCP (code "0"),
		// "1998" gives UDP ("3"), "2000" gives TCP2 ("1"); any other identifier leaves the
		// protocol null.
		if( protocolo == null || protocolo.length() == 0 )
		{
			// sem protocolo informado, deduz pela porta
			switch( identificador ) {
				case "1996":
					this.setProtocolo( "TCP" );
					break;
				case "1998":
					this.setProtocolo( "UDP" );
					break;
				case "2000":
					this.setProtocolo( "TCP2" );
					break;
				default:
					break;
			}
		}
		else
		{
			this.setProtocolo( protocolo );
		}
	}

	public ServicoCTF( String hostLocalizador ) throws ExcecaoParametroInvalido
	{
		super(hostLocalizador);
	}

	public void setProtocolo( String protocolo ) throws ExcecaoParametroInvalido
	{
		// A name must be an exact key of the table, so "tcp" in lower case is rejected with COM009
		// and the old value is kept.
		if( protocolo == null || protocolosCTF.get( protocolo ) == null )
		{
			throw new ExcecaoParametroInvalido( "COM009" );
		}
		this.protocolo = protocolo;
	}

	/**
	 * Returns null when no protocol is set, since the table has no null key.
	 */
	public String getCodigoProtocolo()
	{
		return protocolosCTF.get( this.getProtocolo() );
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append( this.getHost() ).append( ":" ).append( this.getIdentificadorServico() ).append( ":" ).append( this.getProtocolo() );

		return sb.toString();
	}

	/**
	 * @param servico ServicoCTF
	 * @return boolean
	 */
	public boolean equals( ServicoCTF servico )
	{
		// Adds a null-tolerant protocol check on top of the host and identifier comparison, so two
		// instances both without protocol are equal.
		if( servico == null)
			return false;

		// verificando igualdade do servico
		boolean isEquals = super.equals( servico );

		// verificando igualdade do protocolo
		isEquals &= Objects.equals( this.getProtocolo(), servico.getProtocolo() );

		return isEquals;
	}

	public String getProtocolo()
	{
		return this.protocolo;
	}
}
