package com.fensaro.ctfclient.integracao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTransacoes;
import com.fensaro.ctfclient.servicos.TerminalTransacoes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Classe executada em uma thread de controle para liberação de terminais.
 * Caso algum terminal permaneça por um tempo superior ao timeout no estado de 'aguardando confirmação'
 * este será liberado.
 *
 */
public class RunnableTimeOut implements Runnable {

	/**
	 * Logs under the CTFClientCore category, not under this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			CTFClientCore.class);

	TerminalManager terminalManager = null;

	/**
	 * Tempo limite em milissegundos que um terminal pode ficar no estado de aguardando confirmação
	 */
	long timeout;

	public RunnableTimeOut(final int segundos) {
		// Seconds are multiplied in int arithmetic, so values above about 2.1 million seconds
		// overflow before widening to long.
		this.timeout = segundos * 1000;
		this.terminalManager = TerminalManager.getInstance();
	}

	@Override
	public void run() {
		logger.info("controlador de timeout inicializado com valor = " + (timeout / 1000));
		Map<IdentTransacoes, TerminalTransacoes> terminalTransacoes;
		Set<IdentTransacoes> keys;
		Collection<IdentTransacoes> chavesExcluidas;
		TerminalTransacoes terminalAtivo;
		Date dataAtual;

		// Runs forever with no stop condition; an interrupt is only logged and the loop continues.
		while (true) {
			terminalTransacoes = terminalManager.getAguardandoConfirmacao();
			keys = terminalTransacoes.keySet();
			chavesExcluidas = new ArrayList<IdentTransacoes>();

			// Reads the key set outside the lock; the map must not be null, or this throws before
			// the check.
			if (keys != null && !keys.isEmpty()) {

				synchronized (terminalTransacoes) {
					dataAtual = new Date();
					for (IdentTransacoes key : keys) {
						terminalAtivo = terminalTransacoes.get(key);
						// se timeout
						if (dataAtual.getTime() - terminalAtivo.getTerminal().getTimeStamp().getTime() > timeout) {
							// Entries are collected and removed after the iteration so the key set
							// is not changed while it is being walked.
							terminalManager.liberaTerminal(terminalAtivo.getTerminal());
							chavesExcluidas.add(key);
							logger.info("terminal " + terminalAtivo.getTerminal().getTerminal()
									+ " liberado por timeout.");
						}
					}

					synchronized (terminalTransacoes) {
						for (IdentTransacoes key : chavesExcluidas) {
							terminalTransacoes.remove(key);
						}
					}
				}
			}
			try {
				// The same value is both the limit and the polling interval, so a terminal may
				// stay up to about twice the timeout.
				Thread.sleep(timeout);
			} catch (InterruptedException e) {
				logger.error(e.getMessage());
			}
		}
	}
}
