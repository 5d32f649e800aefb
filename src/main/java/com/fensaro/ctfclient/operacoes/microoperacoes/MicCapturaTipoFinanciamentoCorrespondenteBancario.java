/*
 * Makes sure the context has a payment plan. An existing plan is left as it is and reported as
 * FILLED. If none is set, the cash plan is stored and SUCCESS_AVISTA is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Define o plano a vista quando nenhum plano foi informado
 */
public class MicCapturaTipoFinanciamentoCorrespondenteBancario {

	public final static String FILLED = "FILLED";
	public final static String SUCCESS_AVISTA = "SUCCESS_AVISTA";

	public MicCapturaTipoFinanciamentoCorrespondenteBancario() {
		
	}

	public String execute(com.fensaro.ctfclient.operacoes.Process process) {

		// Only a null plan is replaced, so a plan set by an earlier step always wins.
		if (Contexto.getContexto().getPlano() != null) {
			return FILLED;
		} else {
			Contexto.getContexto().setPlano(Plano.AVISTA);
			return SUCCESS_AVISTA;
		}

	}
}
