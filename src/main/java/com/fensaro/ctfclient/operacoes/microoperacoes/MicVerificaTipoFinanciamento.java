/*
 * Maps the financing plan stored in contexto to an outcome string that selects the next plan
 * prompt. PARCELADO, ADMINISTRADORA and LOJISTA all give PLANO_PARCELADO. PREDATADO is split by
 * the output's flag for suppressing the guarantee display. A null plan or any plan not listed
 * gives ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;

/**
 * <p>Title: MicVerificaTipoFinanciamento </p>
 *
 * <p>Description: Verifica o tipo de financiamento selecionado para efetuar a
 * solicitar a opção de plano correspondente.</p>
 */
public class MicVerificaTipoFinanciamento extends MicAbstractBase {
	
	public static final String ERRO = "ERRO";

	public static final String PLANO_AVISTA = "PLANO_AVISTA";

	public static final String PLANO_CDC = "PLANO_CDC";

	public static final String PLANO_PARCELADO = "PLANO_PARCELADO";

	public static final String PLANO_PARCELEMAIS = "PLANO_PARCELEMAIS";

	public static final String PLANO_PREDATADO = "PLANO_PREDATADO";
	
	public static final String PLANO_PREDATADO_SUPRIME_GARANTIA = "PLANO_PREDATADO_SUPRIME_GARANTIA";


	public MicVerificaTipoFinanciamento() {
		super();
	}


	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		if (contexto.getPlano() != null) {
			if (contexto.getPlano() == Plano.AVISTA) {
				return PLANO_AVISTA;
			}
			else if (contexto.getPlano() == Plano.PREDATADO) {
				// Suppression is honoured only when an output object exists; without one the plain
				// pre-dated outcome is used.
				if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().isSuprimeExibicaoGarantia()){
					return PLANO_PREDATADO_SUPRIME_GARANTIA;
				}
				return PLANO_PREDATADO;
			}
			else if (contexto.getPlano() == Plano.CDC) {
				return PLANO_CDC;
			}
			else if (contexto.getPlano() == Plano.PARCELEMAIS) {
				return PLANO_PARCELEMAIS;
			}
			else if (contexto.getPlano() == Plano.PARCELADO) {
				return PLANO_PARCELADO;
			}
			else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
				return PLANO_PARCELADO;
			}
			else if (contexto.getPlano() == Plano.LOJISTA) {
				return PLANO_PARCELADO;
			}
		}
		// Reached for a null plan or any plan value without its own branch above.
		return ERRO;
	}
}
