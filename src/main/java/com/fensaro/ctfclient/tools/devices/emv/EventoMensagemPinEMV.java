/*
 * Event that carries a text message from a PinEMV device; its string representation is empty.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

public class EventoMensagemPinEMV extends EventoDispositivoEntrada {
	private static final long serialVersionUID = 1L;
	
	private String mensagem;		
	
	public EventoMensagemPinEMV(PinEMV pinEMV, String mensagem) {
		super(pinEMV);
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
