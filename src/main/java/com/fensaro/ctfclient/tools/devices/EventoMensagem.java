/*
 * Input event that carries a peripheral's text message, with the peripheral stored as the event
 * source.
 */
package com.fensaro.ctfclient.tools.devices;

public class EventoMensagem extends EventoDispositivoEntrada {

	private static final long serialVersionUID = 1L;
	
	private String mensagem;
	
	public EventoMensagem(Periferico perifericoFonte, String mensagem) {
		super(perifericoFonte);
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}

	@Override
	public String getRepresentacaoString() {
		// The message text is not used here; listeners read it through getMensagem.
		return "";
	}

	
}
