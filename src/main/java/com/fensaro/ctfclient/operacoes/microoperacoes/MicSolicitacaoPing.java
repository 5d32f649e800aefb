/*
 * Sends a fixed operation-2S request through the TEF API, using the static context rather than a
 * base class. It sets the client date from the process start, the current timestamp, a CTF timeout
 * of 15 and PIN type "**". It then stores the reply in the context and returns ERROR for a
 * non-zero return, SUCCESS otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Date;

public class MicSolicitacaoPing {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	private static final String OPERACAO = "2S";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process processo) {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao(OPERACAO);
		entrada.setDataCliente(processo.getStartProcess());
		entrada.setTimestamp(new Date());
		entrada.setTimeoutCtf(15);
		entrada.setTipoPin("**");
		SaidaApiTefC saidaProcesso = processo.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saidaProcesso);
		// Reads back the reply just stored, so it tests the same return code as saidaProcesso.
		if (Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saidaProcesso.getCodigoRespostaAutorizadora());
			return ERROR;
		}
		return SUCCESS;
	}

}
