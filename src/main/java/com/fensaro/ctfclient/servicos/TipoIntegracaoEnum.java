/*
 * Each constant describes one way of integrating with the client: a lookup id, the transaction
 * origin that integration reports, and the fully qualified name of the handler class used for
 * communication. Every constant names the socket handler except WEB_SOCKET, which names the
 * WebSocket handler. Callers usually get a constant from a configured text key through
 * getObterEnumPorChave and then read the handler name and origin from it.
 */
package com.fensaro.ctfclient.servicos;

import java.util.Arrays;

public enum TipoIntegracaoEnum
{
	NULL( "NULL", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	STANDALONE( "standalone", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	DLL( "dll", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	TEF_DISC( "tef_disc", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	TEF_IP( "tef_ip", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	WEB( "web", OrigemTransacaoEnum.INTERNET, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	ANDROID( "android", OrigemTransacaoEnum.MOBILE, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	WEB_SOCKET( "websocket", OrigemTransacaoEnum.DEFAULT, "com.fensaro.ctfclient.integracao.websocket.WebSocketHandler" ),
	POSTEF( "postef", OrigemTransacaoEnum.POS_TEF, "com.fensaro.ctfclient.integracao.SocketHandler" ),
	TAP_ON_PHONE( "tap_on_phone", OrigemTransacaoEnum.TAP_ON_PHONE, "com.fensaro.ctfclient.integracao.SocketHandler" );

	private final String				id;

	private final OrigemTransacaoEnum	origemTransacao;

	/**
	 * Caminho que será instanciado para realizar a comunicação.
	 */
	private final String				handler;

	TipoIntegracaoEnum( final String id, final OrigemTransacaoEnum origemTransacao, final String handler )
	{
		this.id = id;
		this.origemTransacao = origemTransacao;
		this.handler = handler;
	}

	/**
	 * Scans the constants in declaration order and compares ids without regard to case, so "WEB"
	 * or "Web" both give WEB. Any key that matches no id, including null (equalsIgnoreCase(null)
	 * is false), falls back to DLL, so this method never returns null and never throws for an
	 * unknown key.
	 */
	public static TipoIntegracaoEnum getObterEnumPorChave( String chave )
	{
		return Arrays.stream( TipoIntegracaoEnum.values( ) )
				.filter( tie -> tie.getId( ).equalsIgnoreCase( chave ) )
				.findFirst( )
				.orElse( TipoIntegracaoEnum.DLL );
	}

	@Override
	public String toString( )
	{
		return "TipoIntegracaoEnum{" +
				"id='" + id + '\'' +
				", origemTransacao=" + origemTransacao +
				", handler='" + handler + '\'' +
				'}';
	}

	public String getHandler( )
	{
		return handler;
	}

	public String getId( )
	{
		return id;
	}

	public OrigemTransacaoEnum getOrigemTransacao( )
	{
		return origemTransacao;
	}
}
