/*
 * Holds the events to watch and declares the callback for the result. TaskCheckEvent turns this
 * entry into command text with CKEHelper and calls eventoRecebido once per run, with the result
 * code set. The list is kept by reference, not copied.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import java.util.List;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoCheckEvent;

/**
 * Entrada do comando CheckEvent: os eventos que o Pinpad deve verificar.
 */
public class EntradaComandoCheckEvent
{
	private List<Eventos> listaEventosVerificados;

	public EntradaComandoCheckEvent(List<Eventos> listaEventosVerificados)
	{
		this.listaEventosVerificados = listaEventosVerificados;
	}

	public List<Eventos> obtemListaEventosVerificados()
	{
		return listaEventosVerificados;
	}

	public enum Eventos
	{
		VERIFICA_PRESSIONAMENTO_TECLAS,
		VERIFICA_PASSAGEM_CARTAO_MAGNETICO,
		VERIFICA_INSERCAO_ICC,
		VERIFICA_REMOCAO_ICC,
		VERIFICA_APROXIMACAO_CTLS
	}

	public interface CheckEventCallback
	{
		void eventoRecebido(SaidaComandoCheckEvent saidaComandoCheckEvent);
	}
}
