/*
 * Chooses the financing plan for a credit capture from the installment ranges in SaidaApiTefC,
 * stores it with setPlano on Contexto.getContexto(), and returns the matching outcome string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicLeituraTipoFinanciamentoCapturaCredito {
	public static final String SUCCESS_APRAZOLOJISTA = "SUCCESS_APRAZOLOJISTA";
	public static final String SUCCESS_APRAZOADMINISTRADORA = "SUCCESS_APRAZOADMINISTRADORA";
	public static final String SUCCESS_AVISTA = "SUCCESS_AVISTA";

	public String execute(Process processo) {

		// A range counts only when both its minimum and maximum are above zero. The
		// interest-bearing range is checked first, so when both ranges are set the plan is
		// ADMINISTRADORA; with neither set it is AVISTA.
		if (Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaComJuros() > 0 && Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaComJuros() > 0) {
			Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
			return SUCCESS_APRAZOADMINISTRADORA;
		} else if (Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaSemJuros() > 0 && Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaSemJuros() > 0) {
			Contexto.getContexto().setPlano(Plano.LOJISTA);
			return SUCCESS_APRAZOLOJISTA;
		} else {
			Contexto.getContexto().setPlano(Plano.AVISTA);
			return SUCCESS_AVISTA;
		}
	}
}
