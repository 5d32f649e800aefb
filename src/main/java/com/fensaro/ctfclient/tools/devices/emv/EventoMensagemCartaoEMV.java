/*
 * Event that carries a text message from a LeitorCartao reader; its string representation is
 * empty.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

public class EventoMensagemCartaoEMV extends EventoDispositivoEntrada {
	private static final long serialVersionUID = 1L;
	
	private String mensagem;		
	
	public EventoMensagemCartaoEMV(LeitorCartao leitor, String mensagem) {
		super(leitor);
		this.mensagem = mensagem;
	}
	
	public String getMensagem() {		
		return mensagem;
	}
	
	/**
	 * Returns "" rather than the message.
	 */
	public String getRepresentacaoString() {
		return "";
	}
}
