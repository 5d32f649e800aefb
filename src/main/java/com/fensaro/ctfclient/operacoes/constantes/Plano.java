/*
 * Payment plan kinds, with a helper that tells which of them are installment plans.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public enum Plano {
	
	PLANO,
	AVISTA,
	ADMINISTRADORA,
	ADMINISTRADORA_IATA,
	APRAZO, 
	CDC,
	CREDIARIO,
	LOJISTA,
	LOJISTA_IATA,
	PARCELADO,
	IATA,
	PARCELEMAIS,
	PREDATADO,
	PRIVATELABEL_AVISTA,
	PRIVATELABEL_APRAZO,
	AGENDAMENTO;
	
	/**
	 * Returns false for null and true for nine plans: APRAZO, ADMINISTRADORA, ADMINISTRADORA_IATA,
	 * LOJISTA, LOJISTA_IATA, PARCELADO, PARCELEMAIS, PRIVATELABEL_APRAZO and CDC; every other
	 * value, such as AVISTA or CREDIARIO, returns false.
	 */
	public static boolean isPlanoParcelado(Plano plano) {
		if( plano == null) {
			return false;
		}
		else if (plano == APRAZO
		     || plano == ADMINISTRADORA
		     || plano == ADMINISTRADORA_IATA
		     || plano == LOJISTA
		     || plano == LOJISTA_IATA
		     || plano == PARCELADO
		     || plano == PARCELEMAIS
		     || plano == LOJISTA
		     || plano == PRIVATELABEL_APRAZO
		     || plano == CDC ) {
			return true;
		}
		return false;
	}
	
}
