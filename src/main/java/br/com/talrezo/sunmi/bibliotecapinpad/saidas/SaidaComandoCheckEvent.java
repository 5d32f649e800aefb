/*
 * Collects the result of a CheckEvent command: which EventoOcorrido happened, the CodigosRetorno
 * of the operation and, optionally, card data in the DadosCartao form defined by
 * SaidaComandoGetCard. Each field is filled through its informa setter and read through its obtem
 * getter, and stays null until set.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoCheckEvent
{
	private SaidaComandoGetCard.DadosCartao dadosCartao;
	private EventoOcorrido eventoOcorrido;
	private CodigosRetorno resultadoOperacao;

	public void informaDadosCartao(SaidaComandoGetCard.DadosCartao dadosCartao)
	{
		this.dadosCartao = dadosCartao;
	}

	public void informaEventoOcorrido(EventoOcorrido eventoOcorrido)
	{
		this.eventoOcorrido = eventoOcorrido;
	}

	public void informaResultadoOperacao(CodigosRetorno resultadoOperacao)
	{
		this.resultadoOperacao = resultadoOperacao;
	}

	public SaidaComandoGetCard.DadosCartao obtemDadosCartao()
	{
		return dadosCartao;
	}

	public EventoOcorrido obtemEventoOcorrido()
	{
		return eventoOcorrido;
	}

	public CodigosRetorno obtemResultadoOperacao()
	{
		return resultadoOperacao;
	}

	/**
	 * The constants fall into keypad keys pressed and card events for magnetic, contact chip and
	 * contactless reading, including a contactless card not being detected.
	 */
	public enum EventoOcorrido
	{
		TECLA_OK_PRESSIONADA,
		TECLA_SETA_CIMA_PRESSIONADA,
		TECLA_SETA_BAIX0_PRESSIONADA,
		TECLA_F1_PRESSIONADA,
		TECLA_F2_PRESSIONADA,
		TECLA_F3_PRESSIONADA,
		TECLA_F4_PRESSIONADA,
		TECLA_LIMPA_PRESSIONADA,
		TECLA_CANCELA_PRESSIONADA,
		CARTAO_MAG_LIDO,
		CARTAO_ICC_REMOVIDO,
		CARTAO_ICC_INSERIDO,
		CARTAO_CTLS_DETECTADO,
		CARTAO_CTLS_NAO_DETECTADO
	}
}
