/*
 * Holds the outcome of a ChipDirect command: the raw bytes of the card's response and a
 * CodigosRetorno for the operation. Both stay null until their setters are called.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoChipDirect
{
	private byte[] respostaCartao;
	private CodigosRetorno resultadoOperacao;

	public void informaRespostaCartao(byte[] respostaCartao)
	{
		this.respostaCartao = respostaCartao;
	}

	public void informaResultadoOperacao(CodigosRetorno resultadoOperacao)
	{
		this.resultadoOperacao = resultadoOperacao;
	}

	public byte[] obtemRespostaCartao()
	{
		return respostaCartao;
	}

	public CodigosRetorno obtemResultadoOperacao()
	{
		return resultadoOperacao;
	}
}
