/*
 * Holds the outcome of an EncryptBuffer command: the encrypted bytes, a KSN byte array and a
 * CodigosRetorno. Each value is set through its informa method and read through its obtem method.
 * Arrays are kept by reference, and unset fields stay null.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoEncryptBuffer
{
	private byte[]			 KSN;
	private byte[]			 dadosCriptografados;
	private CodigosRetorno resultadoOperacao;

	public void informaDadosCriptografados(byte[] dadosCriptografados)
	{
		this.dadosCriptografados = dadosCriptografados;
	}

	public void informaKSN(byte[] KSN)
	{
		this.KSN = KSN;
	}

	public void informaResultadoOperacao(CodigosRetorno resultadoOperacao)
	{
		this.resultadoOperacao = resultadoOperacao;
	}

	public byte[] obtemDadosCriptografados()
	{
		return dadosCriptografados;
	}

	public byte[] obtemKSN()
	{
		return KSN;
	}

	public CodigosRetorno obtemResultadoOperacao()
	{
		return resultadoOperacao;
	}
}
