/*
 * Carries the inputs of the FinishChip command: the outcome of talking to the acquirer, the
 * acquirer's response code, the EMV data it sent back and a list of EMV tags. All are fixed at
 * construction and read through getters. The result comes back later as a SaidaComandoFinishChip
 * through FinishChipCallback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoFinishChip;

/**
 * Entrada do comando FinishChip: o resultado da comunicação com o adquirente e os dados EMV recebidos.
 */
public class EntradaComandoFinishChip
{
	private ResultadoComunicacaoAdquirente resultadoComunicacaoAdquirente;
	private String codigoRespostaAdquirente;
	/**
	 * Kept as the caller's array, not a copy; obtemDadosEMVRecebidos hands back this same array,
	 * so a change made by either side is seen by the other.
	 */
	private byte[] dadosEMVRecebidos;
	private byte[] listaTagsEMV;

	public EntradaComandoFinishChip(ResultadoComunicacaoAdquirente resultadoComunicacaoAdquirente,
			String codigoRespostaAdquirente, byte[] dadosEMVRecebidos, byte[] listaTagsEMV)
	{
		this.resultadoComunicacaoAdquirente = resultadoComunicacaoAdquirente;
		this.codigoRespostaAdquirente = codigoRespostaAdquirente;
		this.dadosEMVRecebidos = dadosEMVRecebidos;
		this.listaTagsEMV = listaTagsEMV;
	}

	public ResultadoComunicacaoAdquirente obtemResultadoComunicacaoAdquirente()
	{
		return resultadoComunicacaoAdquirente;
	}

	public String obtemCodigoRespostaAdquirente()
	{
		return codigoRespostaAdquirente;
	}

	public byte[] obtemDadosEMVRecebidos()
	{
		return dadosEMVRecebidos;
	}

	public byte[] obtemListaTagsEMV()
	{
		return listaTagsEMV;
	}

	public enum ResultadoComunicacaoAdquirente
	{
		TRANSACAO_APROVADA, TRANSACAO_NEGADA, ERRO_COMUNICACAO
	}

	public interface FinishChipCallback
	{
		void comandoFinishChipEncerrado(SaidaComandoFinishChip saidaComandoFinishChip);
	}
}
