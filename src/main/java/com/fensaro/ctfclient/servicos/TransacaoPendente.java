/*
 * Holds the nsuCTF number of a single pending transaction.
 */
package com.fensaro.ctfclient.servicos;

public class TransacaoPendente
{
	private int nsuCTF;

	public TransacaoPendente( int nsuCTF )
	{
		this.setNsuCTF( nsuCTF );
	}

	public int getNsuCTF( )
	{
		return nsuCTF;
	}

	public void setNsuCTF( int nsuCTF )
	{
		this.nsuCTF = nsuCTF;
	}
}
