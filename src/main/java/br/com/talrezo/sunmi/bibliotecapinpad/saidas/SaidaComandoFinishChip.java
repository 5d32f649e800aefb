/*
 * Holds the outcome of a FinishChip command: EMV data bytes, issuer script results, the
 * CodigosRetorno of the operation and whether the transaction was approved. All four are filled by
 * setters, and the arrays stay null until set.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoFinishChip
{
	private byte[]         dadosEMV;
	private byte[]         issuerScriptsResults;
	private CodigosRetorno resultadoOperacao;
	/**
	 * Defaults to false, so a result that was never filled in reads as not approved.
	 */
	private boolean        transacaoAprovada;

	public void informaDadosEMV(byte[] dadosEMV)
	{
		this.dadosEMV = dadosEMV;
	}

	public void informaIssuerScriptsResults(byte[] issuerScriptsResults)
	{
		this.issuerScriptsResults = issuerScriptsResults;
	}

	public void informaResultadoOperacao(CodigosRetorno resultadoOperacao)
	{
		this.resultadoOperacao = resultadoOperacao;
	}

	public void informaTransacaoAprovada(boolean transacaoAprovada)
	{
		this.transacaoAprovada = transacaoAprovada;
	}

	public byte[] obtemDadosEMV()
	{
		return dadosEMV;
	}

	public byte[] obtemIssuerScriptsResults()
	{
		return issuerScriptsResults;
	}

	public CodigosRetorno obtemResultadoOperacao()
	{
		return resultadoOperacao;
	}

	public boolean transacaoAprovada()
	{
		return transacaoAprovada;
	}
}
