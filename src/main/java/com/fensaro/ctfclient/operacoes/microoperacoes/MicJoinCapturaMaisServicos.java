/*
 * Loops the capture of services in a post-authorized fuel agreement by counting repetitions in the
 * shared context. Each call either increments the repetition counter and asks for another capture,
 * or, once the limit is reached, advances the additional-information capture order and reports the
 * maximum.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinCapturaMaisServicos {

	/**
	 * Log entries are attributed to CTFClientCore, not to this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static String SUCCESS_CAPTURA_MAIS_SERVICOS = "SUCCESS_CAPTURA_MAIS_SERVICOS";
	public static String SUCCESS_CAPTURA_MAXIMA_ATINGIDA = "SUCCESS_CAPTURA_MAXIMA_ATINGIDA";
	public static String UNECESSARY = "UNECESSARY";

	public String execute(final Process process) {

		// Applies only when the first product in the fuel agreement list has type "S". get(0)
		// requires that list to be non-empty.
		if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()
				&& Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().get(0).getTipo().equals("S")) {

			// This log line reads the grouping service, so it is written only when a grouper is
			// set.
			if (Contexto.getContexto().getServicoAgrupadorConvenioCombustivel() != null) {
				logger.info("Captura de serviços, repetição " + Contexto.getContexto().getRepeticaoAtualCapturaServicos()
						+ " de " + Contexto.getContexto().getServicoAgrupadorConvenioCombustivel().getQuantidadeRepeticoes());
			}

			// Example: with repetition 1 and a limit of 3, the counter goes to 2 and another
			// capture is requested. At 3 the check fails and the maximum branch runs.
			if (Contexto.getContexto().getServicoAgrupadorConvenioCombustivel() != null && Contexto.getContexto()
					.getRepeticaoAtualCapturaServicos() < Contexto.getContexto().getServicoAgrupadorConvenioCombustivel().getQuantidadeRepeticoes()) {
				Contexto.getContexto()
						.setRepeticaoAtualCapturaServicos(Contexto.getContexto().getRepeticaoAtualCapturaServicos() + 1);

				return SUCCESS_CAPTURA_MAIS_SERVICOS;
			}

			// Reached when the limit is hit or no grouper is set; moving the order forward by one
			// lets the flow continue to the next additional-information step.
			Contexto.getContexto()
					.setOrdemCapturaInformacaoAdicional(Contexto.getContexto().getOrdemCapturaInformacaoAdicional() + 1);
			return SUCCESS_CAPTURA_MAXIMA_ATINGIDA;
		}

		// Returned when the context is not a post-authorized fuel agreement or the first product
		// type differs.
		return UNECESSARY;
	}

}
