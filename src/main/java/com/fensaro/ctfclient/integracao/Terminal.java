/*
 * Pooled terminal that adds to IdentTerminal a status and the time of its last status change.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;

/**
 * Terminal do pool da integracao web. Status 0: disponivel, 1: em uso, 2: aguardando confirmacao;
 * o time stamp marca a ultima mudanca de status (RunnableTimeOut libera o terminal parado demais).
 */
public class Terminal extends IdentTerminal {

	private int status;
	private Date timeStamp = new Date();

	public Terminal(String estabelecimento, String loja, String codigo) {
		super(estabelecimento, loja, codigo);
	}

	/**
	 * Every status change, even to the same value, refreshes timeStamp; a new terminal has status
	 * 0 and its creation time.
	 */
	public void setStatus(int status) {
		this.status = status;
		this.timeStamp = new Date();
	}

	public Date getTimeStamp() {
		return timeStamp;
	}
}
